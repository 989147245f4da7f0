/*
 * Serializable, read-only record of an item id, name, price and introduction, all strings.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class WatsonItemBean implements Serializable {
    private String itemId;
    private String itemName;
    /**
     * itemPrice is text, so totals need it parsed first.
     */
    private String itemPrice;
    private String itemIntroductioin;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public String getItemIntroductioin() {
        return itemIntroductioin;
    }
}
