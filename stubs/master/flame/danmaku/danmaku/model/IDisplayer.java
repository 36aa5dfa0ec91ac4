// Stand-in for the DanmakuFlameMaster barrage renderer (not served): display styles.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    /** Text drawn with a stroke; the stand-in view draws a shadow of that width. */
    int DANMAKU_STYLE_STROKEN = 2;
}
