/*
 * Read-only expense entry: an amount, a pay type, a card number, an opening bank and a creation
 * date-time, all as strings. The amount is text, so callers must parse it and handle null before
 * doing arithmetic.
 */
package com.lorvito.doctor.bean;

public class Expend {
    private String amount;
    private String pay_type;
    private String card_number;
    private String opening_bank;
    private String create_datetime;

    public String getAmount() {
        return amount;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getOpening_bank() {
        return opening_bank;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }
}
