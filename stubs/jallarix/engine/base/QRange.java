// Stand-in for the video engine (not available): a time range, element 0 the start and element 1
// the length (-1 for "to the end"), both in milliseconds.
package jallarix.engine.base;

public class QRange {
    private final int[] values = new int[2];

    public QRange() {
    }

    public QRange(int start, int length) {
        values[0] = start;
        values[1] = length;
    }

    public QRange(QRange other) {
        this(other.values[0], other.values[1]);
    }

    public int get(int index) {
        return values[index];
    }

    public void set(int index, int value) {
        values[index] = value;
    }
}
