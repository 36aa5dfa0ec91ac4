// Stand-in for the DanmakuFlameMaster barrage renderer (not served): the hooks around drawing an
// item; the stand-in view draws with plain text views and keeps no drawing cache.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }
}
