// Stand-in for the hellocharts library: the lines and axes of a line chart.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData {

    private List<Line> lines = new ArrayList<>();
    private Axis axisXBottom, axisYLeft;

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    public void setAxisXBottom(Axis axis) {
        axisXBottom = axis;
    }

    public void setAxisYLeft(Axis axis) {
        axisYLeft = axis;
    }

    public List<Line> getLines() {
        return lines;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }
}
