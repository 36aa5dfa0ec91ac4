/*
 * A click listener that DanmakuVdView.setupDanmaku registers on its inner danmaku view. Both click
 * overloads have empty bodies, so tapping danmakus has no effect.
 */
package com.dordeno.camdy.page.videoshow.danmaku;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

class DanmakuClickListener implements IDanmakuView.OnDanmakuClickListener {
    final DanmakuVdView view;

    DanmakuClickListener(DanmakuVdView view) {
        this.view = view;
    }


    @Override
    public void onDanmakuClick(IDanmakus danmakus) {
        // 暂不处理

    }

    @Override
    public void onDanmakuClick(BaseDanmaku latest) {

    }
}
