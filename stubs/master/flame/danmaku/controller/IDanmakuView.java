// Stand-in for the DanmakuFlameMaster barrage renderer (not served): a view that shows barrage items
// at their times.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Declares only part of the library's IDanmakuView, which also has members such as getView and
 * showFPS.
 */
public interface IDanmakuView {

    interface OnDanmakuClickListener {
        void onDanmakuClick(IDanmakus danmakus);

        void onDanmakuClick(BaseDanmaku latest);
    }

    void setCallback(DrawHandler.Callback callback);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    void prepare(BaseDanmakuParser parser, DanmakuContext context);

    boolean isPrepared();

    void enableDanmakuDrawingCache(boolean enable);

    void start();

    void seekTo(long ms);

    void pause();

    void resume();

    boolean isPaused();

    void show();

    void hide();

    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);

    void removeAllDanmakus();

    void removeAllLiveDanmakus();

    void release();
}
