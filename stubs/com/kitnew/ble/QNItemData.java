// Stand-in for one item (weight, BMI, fat ...) of a QN scale measurement.
package com.kitnew.ble;

public class QNItemData {
    public float value;
}
