// Stand-in for the DanmakuFlameMaster barrage renderer (not served): one barrage item, shown at its
// time by the stand-in view.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public final int type;
    public CharSequence text;
    /** Show time on the view's clock, in ms. */
    public long time;
    public boolean isLive;
    public int priority;
    public int textColor;
    public int textShadowColor;
    /** In pixels; 0 or less takes the view's default size. */
    public float textSize;
    public int padding;
    public int index;
    public String userHash;
    private DanmakuTimer timer;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }

    public DanmakuTimer getTimer() {
        return timer;
    }
}
