// Stand-in for the hellocharts library: an axis, its labelled values and whether grid lines run from them.
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;

public class Axis {

    private List<AxisValue> values = new ArrayList<>();
    private boolean hasLines;
    private int textColor = Color.LTGRAY;
    private int textSize = 12;
    private int maxLabelChars = 3;
    private SimpleAxisValueFormatter formatter = new SimpleAxisValueFormatter();

    public Axis setValues(List<AxisValue> values) {
        this.values = values;
        return this;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** In sp. */
    public Axis setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /** The label room kept beside the axis, in characters. */
    public Axis setMaxLabelChars(int maxLabelChars) {
        this.maxLabelChars = maxLabelChars;
        return this;
    }

    /** Labels are always drawn level. */
    public Axis setHasTiltedLabels(boolean hasTiltedLabels) {
        return this;
    }

    public Axis setFormatter(SimpleAxisValueFormatter formatter) {
        this.formatter = formatter;
        return this;
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getMaxLabelChars() {
        return maxLabelChars;
    }

    public SimpleAxisValueFormatter getFormatter() {
        return formatter;
    }
}
