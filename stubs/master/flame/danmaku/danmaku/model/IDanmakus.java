// Stand-in for the DanmakuFlameMaster barrage renderer (not served): a set of barrage items.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {

    /** The items, in the order they were added. */
    List<BaseDanmaku> items();
}
