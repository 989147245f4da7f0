// Stand-in for the hellocharts library: the range of values a chart shows (top above bottom).
package lecho.lib.hellocharts.model;

public class Viewport {

    public float left, top, right, bottom;

    public Viewport() {
    }

    public Viewport(Viewport v) {
        set(v.left, v.top, v.right, v.bottom);
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
