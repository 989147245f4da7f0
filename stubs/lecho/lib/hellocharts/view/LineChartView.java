// Stand-in for the hellocharts library: draws a line chart's axes, grid lines, labels and lines within its viewport.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;

public class LineChartView extends View {

    private LineChartData data = new LineChartData();
    private Viewport maximumViewport = new Viewport();
    private Viewport currentViewport = new Viewport();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float areaLeft, areaTop, areaRight, areaBottom;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /** The app's charts take no touch: they show exactly their viewport. */
    public void setInteractive(boolean interactive) {
    }

    public void setZoomType(ZoomType zoomType) {
    }

    public void setMaxZoom(float maxZoom) {
    }

    public void setScrollEnabled(boolean scrollEnabled) {
    }

    /** Shows the data; both viewports become the range of its points. */
    public void setLineChartData(LineChartData data) {
        this.data = data;
        float left = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = Float.MAX_VALUE, top = -Float.MAX_VALUE;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                left = Math.min(left, p.getX());
                right = Math.max(right, p.getX());
                bottom = Math.min(bottom, p.getY());
                top = Math.max(top, p.getY());
            }
        }
        if (left > right) left = right = bottom = top = 0;
        maximumViewport.set(left, top, right, bottom);
        currentViewport = new Viewport(maximumViewport);
        invalidate();
    }

    public Viewport getMaximumViewport() {
        return new Viewport(maximumViewport);
    }

    public void setMaximumViewport(Viewport viewport) {
        maximumViewport = new Viewport(viewport);
        invalidate();
    }

    public void setCurrentViewport(Viewport viewport) {
        currentViewport = new Viewport(viewport);
        invalidate();
    }

    private float toX(float x) {
        float span = currentViewport.right - currentViewport.left;
        return span == 0 ? (areaLeft + areaRight) / 2 : areaLeft + (x - currentViewport.left) / span * (areaRight - areaLeft);
    }

    private float toY(float y) {
        float span = currentViewport.top - currentViewport.bottom;
        return span == 0 ? (areaTop + areaBottom) / 2 : areaBottom - (y - currentViewport.bottom) / span * (areaBottom - areaTop);
    }

    private void textPaint(Axis axis) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(axis.getTextSize() * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Axis axisX = data.getAxisXBottom(), axisY = data.getAxisYLeft();
        float gap = 4 * density;
        areaLeft = getPaddingLeft() + gap;
        areaTop = getPaddingTop() + gap;
        areaRight = getWidth() - getPaddingRight() - gap;
        areaBottom = getHeight() - getPaddingBottom() - gap;
        if (axisY != null) {
            textPaint(axisY);
            float labelWidth = paint.measureText("0") * axisY.getMaxLabelChars();
            for (AxisValue v : axisY.getValues()) labelWidth = Math.max(labelWidth, paint.measureText(axisY.getFormatter().format(v)));
            areaLeft += labelWidth + gap;
        }
        if (axisX != null) {
            textPaint(axisX);
            areaBottom -= paint.getFontSpacing() + gap;
        }
        if (areaRight <= areaLeft || areaBottom <= areaTop) return;

        paint.setStrokeWidth(1);
        if (axisY != null) {
            for (AxisValue v : axisY.getValues()) {
                float y = toY(v.getValue());
                if (y < areaTop - 1 || y > areaBottom + 1) continue;
                if (axisY.hasLines()) {
                    paint.setColor(0xFFDDDDDD);
                    canvas.drawLine(areaLeft, y, areaRight, y, paint);
                }
                textPaint(axisY);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisY.getFormatter().format(v), areaLeft - gap, y - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }
        if (axisX != null) {
            for (AxisValue v : axisX.getValues()) {
                float x = toX(v.getValue());
                if (x < areaLeft - 1 || x > areaRight + 1) continue;
                if (axisX.hasLines()) {
                    paint.setColor(0xFFDDDDDD);
                    canvas.drawLine(x, areaTop, x, areaBottom, paint);
                }
                textPaint(axisX);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(axisX.getFormatter().format(v), x, areaBottom + gap - paint.ascent(), paint);
            }
        }

        canvas.save();
        canvas.clipRect(areaLeft, areaTop, areaRight, areaBottom);
        for (Line line : data.getLines()) drawLine(canvas, line);
        canvas.restore();
    }

    private void drawLine(Canvas canvas, Line line) {
        List<PointValue> values = line.getValues();
        if (values.isEmpty()) return;
        Path path = new Path();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < values.size(); i++) {
            float x = toX(values.get(i).getX()), y = toY(values.get(i).getY());
            if (i == 0) path.moveTo(x, y);
            else if (line.isCubic()) path.cubicTo((prevX + x) / 2, prevY, (prevX + x) / 2, y, x, y);
            else path.lineTo(x, y);
            prevX = x;
            prevY = y;
        }
        paint.setColor(line.getColor());
        if (line.isFilled()) {
            Path fill = new Path(path);
            fill.lineTo(prevX, areaBottom);
            fill.lineTo(toX(values.get(0).getX()), areaBottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(64);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        if (line.hasLines()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getStrokeWidth() * density);
            canvas.drawPath(path, paint);
        }
        if (line.hasPoints()) {
            paint.setStyle(Paint.Style.FILL);
            float r = line.getPointRadius() * density;
            for (PointValue p : values) {
                float x = toX(p.getX()), y = toY(p.getY());
                if (line.getShape() == ValueShape.SQUARE) canvas.drawRect(x - r, y - r, x + r, y + r, paint);
                else canvas.drawCircle(x, y, r, paint);
            }
        }
    }
}
