// Stand-in for the video engine (not available): what a text bubble template declares. Regions are
// in 1/10000 of the stream size.
package jallarix.engine.base;

import jallarix.utils.QRect;

public class QBubbleTemplateInfo {
    public QRect mBubbleRegion;
    public QRect mTextRegion;
    public float mBubbleRotation;
    public int mBubbleBGFormat;
    public boolean mBubbleIsAnimated;
    public int mBubbleMinDuration;
    public int mTextColor;
    public String mTextDefaultString;
    public int mTextEditableProp;
    public int mTextMaxLength;
    public float mShadowBlurRadius;
    public int mShadowColor;
    public float mShadowXShift;
    public float mShadowYShift;
}
