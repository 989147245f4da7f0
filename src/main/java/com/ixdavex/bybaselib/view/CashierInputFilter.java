/*
 * Limits an EditText to an amount with digits, at most one decimal point and at most two decimal
 * places, by checking what the text would become after each edit.
 */
package com.ixdavex.bybaselib.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：只能输入数字和一个小数点，小数最多两位
 */
public class CashierInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Puts together the text the edit would produce: the part before the change, the new
        // input, and the rest after it.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.matches("^\\d*(\\.\\d{0,2})?$")) {
            // null accepts the edit unchanged; empty text is allowed so the field can be cleared.
            return null;
        }
        // Returning the replaced span of dest cancels the edit. Example: typing "5" at the end of
        // "12.34" gives "12.345", which fails, and the empty original span is returned, so nothing
        // is inserted.
        return dest.subSequence(dstart, dend);
    }
}
