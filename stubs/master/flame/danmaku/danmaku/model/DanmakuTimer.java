// Stand-in for the DanmakuFlameMaster barrage renderer (not served): the clock of a barrage view.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    /** The view's current time, in ms. */
    public long currMillisecond;
}
