// Stand-in for the hellocharts library: one point of a line.
package lecho.lib.hellocharts.model;

public class PointValue {

    private final float x, y;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
