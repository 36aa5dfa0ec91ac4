// Stand-in for the video engine (not available): how a session stream is to be opened.
package jallarix.engine.base;

import jallarix.utils.QSize;

public class QSessionStreamOpenParam {
    public int mDecoderUsageType;
    public QSize mFrameSize = new QSize();
    public QSize mRenderTargetSize = new QSize();
    public QRange mRange;
    public int mResampleMode;
    public int mRotation;
    public Object mWaterMarkSource;
}
