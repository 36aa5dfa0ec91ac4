/*
 * A cache-stuffer proxy that keeps a reference to its DanmakuVdView. Both overrides have empty
 * bodies, so preparing and releasing a danmaku's drawing cache add no work here.
 */
package com.dordeno.camdy.page.videoshow.danmaku;

import android.text.Spanned;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

class DanmakuCacheProxy extends BaseCacheStuffer.Proxy {      // 设置缓存的代理
    final DanmakuVdView view;

    DanmakuCacheProxy(DanmakuVdView view) {
        this.view = view;
    }

    @Override
    public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
        if (danmaku.text instanceof Spanned) {
        }
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
    }

}
