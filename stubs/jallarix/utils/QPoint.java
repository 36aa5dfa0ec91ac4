// Stand-in for the video engine (not available): a point, also used by the engine as a width/height pair.
package jallarix.utils;

public class QPoint {
    public int x;
    public int y;

    public QPoint() {
    }

    public QPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
