// Stand-in for the video engine (not available): a rectangle by its four edges.
package jallarix.utils;

public class QRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public QRect() {
    }

    public QRect(int left, int top, int right, int bottom) {
        set(left, top, right, bottom);
    }

    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
