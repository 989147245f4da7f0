// Stand-in for a QN scale measurement: its items in the scale's fixed order.
package com.kitnew.ble;

import java.util.ArrayList;
import java.util.List;

public class QNData {
    private final List<QNItemData> items = new ArrayList<>();

    public List<QNItemData> getAll() {
        return items;
    }
}
