// Stand-in for the hellocharts library: one line of a line chart and how it is drawn.
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.List;

public class Line {

    private final List<PointValue> values;
    private int color = Color.DKGRAY;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean cubic, filled, hasLines = true, hasPoints = true;
    private int pointRadius = 6, strokeWidth = 3;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public Line setShape(ValueShape shape) {
        this.shape = shape;
        return this;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    /** Value labels would show only for a touched point; the app's charts take no touch. */
    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        return this;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    /** In dp. */
    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    /** In dp. */
    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public ValueShape getShape() {
        return shape;
    }

    public boolean isCubic() {
        return cubic;
    }

    public boolean isFilled() {
        return filled;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }
}
