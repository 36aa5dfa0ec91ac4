// Stand-in for the DanmakuFlameMaster barrage renderer (not served): the display settings of a
// barrage view and the factory of its items.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuContext {

    public static final class DanmakuFactory {
        public BaseDanmaku createDanmaku(int type) {
            return new BaseDanmaku(type);
        }

        /**
         * Any type, even one the library does not support, gives a plain BaseDanmaku in this stub,
         * and the context is ignored; the library builds a type-specific item sized from the
         * context.
         */
        public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
            return new BaseDanmaku(type);
        }
    }

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public int danmakuStyle;
    public float styleWidth;
    public boolean duplicateMergingEnabled;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public Map<Integer, Boolean> preventOverlapping;
    public int displayTopOffset;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float width) {
        danmakuStyle = style;
        styleWidth = width;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        preventOverlapping = pairs;
        return this;
    }

    public DanmakuContext setDisplayTopOffset(int offset) {
        displayTopOffset = offset;
        return this;
    }
}
