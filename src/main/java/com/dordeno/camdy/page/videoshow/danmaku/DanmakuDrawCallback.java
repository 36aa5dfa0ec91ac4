/*
 * A draw callback registered by DanmakuVdView.setupDanmaku. Once the engine has prepared, it
 * starts playback if autoPlay is set; when drawing finishes and autoReplay is set, it rewinds.
 */
package com.dordeno.camdy.page.videoshow.danmaku;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

class DanmakuDrawCallback implements DrawHandler.Callback {

    final DanmakuVdView view;

    DanmakuDrawCallback(DanmakuVdView view) {
        this.view = view;
    }


    @Override
    public void prepared() {
        // 开启播放
        if (view.autoPlay) {
            view.danmakuView.start();
        }
    }

    @Override
    public void updateTimer(DanmakuTimer timer) {
    }

    @Override
    public void danmakuShown(BaseDanmaku danmaku) {
    }

    @Override
    public void drawingFinished() {
        if (view.autoReplay) {
            // Live danmakus, such as those added by addDanmakuOnlyText, are dropped before the
            // seek to 0. The parsed, non-live ones stay and replay.
            view.danmakuView.removeAllLiveDanmakus();
            view.danmakuView.seekTo(0L);
        }
    }
}
