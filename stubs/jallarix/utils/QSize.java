// Stand-in for the video engine (not available): a width and height.
package jallarix.utils;

public class QSize {
    public int mWidth;
    public int mHeight;
}
