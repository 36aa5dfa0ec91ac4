/*
 * Forwards every block list notification to BlockListActivity's handler as message 1 and ignores
 * the action, event code and bundle, so all handling happens on the handler's side.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

/**
 * BlockListNotifyObserver
 *
 * @description 屏蔽列表数据获取和更新消息处理器
 */

class BlockListNotifyObserver implements BaseSocialObserver {
    final BlockListActivity activity;

    BlockListNotifyObserver(BlockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        activity.mHandler.sendEmptyMessage(1);
    }
}
