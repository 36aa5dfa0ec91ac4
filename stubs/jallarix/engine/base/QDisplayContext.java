// Stand-in for the video engine (not available): where and how a stream is shown. The clip
// region, mirror flags and display type are taken but not used, as nothing is drawn.
package jallarix.engine.base;

import jallarix.utils.QRect;

public class QDisplayContext {
    private final QRect screenRect;
    private final int rotation;
    private final int resampleMode;
    private Object surfaceHolder;

    public QDisplayContext(QRect screenRect, QRect clipRect, int rotation, int mirrorX, int mirrorY,
            int displayType, int resampleMode) {
        this.screenRect = screenRect;
        this.rotation = rotation;
        this.resampleMode = resampleMode;
    }

    public QRect getScreenRect() {
        return screenRect;
    }

    public int getRotation() {
        return rotation;
    }

    public int getResampleMode() {
        return resampleMode;
    }

    public void setSurfaceHolder(Object surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }
}
