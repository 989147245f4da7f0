// Stand-in for the hellocharts library: an axis value's text, its label or else its number with the appended text.
package lecho.lib.hellocharts.formatter;

import lecho.lib.hellocharts.model.AxisValue;

public class SimpleAxisValueFormatter {

    private String appendedText = "";

    public SimpleAxisValueFormatter setAppendedText(char[] appendedText) {
        this.appendedText = new String(appendedText);
        return this;
    }

    public String format(AxisValue value) {
        if (value.getLabel() != null) return value.getLabel();
        float v = value.getValue();
        return (v == (long) v ? String.valueOf((long) v) : String.valueOf(v)) + appendedText;
    }
}
