// Stand-in for the video engine (not available): a text bubble as an effect source.
package jallarix.engine.base;

import jallarix.utils.QPoint;
import jallarix.utils.QRect;

/**
 * Holds a text bubble's look as public fields; only the template id is fixed at construction, and
 * the shadow, tee, is left null by the constructor.
 */
public class QBubbleTextSource {
    public int bgColor;
    public boolean horizontalReversal;
    public boolean verticalReversal;
    public float rotateAngle;
    public QPoint offset;
    public QRect region;
    public int transparency;
    public int textColor;
    public String text;
    public String auxiliaryFont;
    public int textAlignment;
    public QTextExtraEffect tee;
    private final long bubbleTemplateId;

    public QBubbleTextSource(int bgColor, boolean horizontalReversal, boolean verticalReversal, float rotateAngle,
            QPoint offset, QRect region, int transparency, int textColor, String text, long bubbleTemplateId,
            String auxiliaryFont) {
        this.bgColor = bgColor;
        this.horizontalReversal = horizontalReversal;
        this.verticalReversal = verticalReversal;
        this.rotateAngle = rotateAngle;
        this.offset = offset;
        this.region = region;
        this.transparency = transparency;
        this.textColor = textColor;
        this.text = text;
        this.bubbleTemplateId = bubbleTemplateId;
        this.auxiliaryFont = auxiliaryFont;
    }

    public long getBubbleTemplateID() {
        return bubbleTemplateId;
    }

    public String getText() {
        return text;
    }

    public boolean getHorizontalReversal() {
        return horizontalReversal;
    }

    public boolean getVerticalReversal() {
        return verticalReversal;
    }

    /**
     * The text shadow.
     */
    public class QTextExtraEffect {
        public boolean enableEffect;
        public float shadowBlurRadius;
        public int shadowColor;
        public float shadowXShift;
        public float shadowYShift;
    }
}
