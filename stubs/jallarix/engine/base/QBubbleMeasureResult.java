// Stand-in for the video engine (not available): the measured size of a text bubble.
package jallarix.engine.base;

public class QBubbleMeasureResult {
    public int bubbleW;
    public int bubbleH;
    public int textLines;
}
