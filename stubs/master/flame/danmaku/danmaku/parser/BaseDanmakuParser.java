// Stand-in for the DanmakuFlameMaster barrage renderer (not served): turns some source into the
// barrage items a view shows, on the view's clock.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class BaseDanmakuParser {

    protected DanmakuContext mContext;
    protected DanmakuTimer mTimer;

    protected abstract IDanmakus parse();

    public DanmakuTimer getTimer() {
        return mTimer;
    }

    /** Called by the view it is prepared on: parses with the view's settings and clock. */
    public IDanmakus load(DanmakuContext context, DanmakuTimer timer) {
        mContext = context;
        mTimer = timer;
        return parse();
    }
}
