/*
 * Closes the block list screen when its close control is tapped, by finishing the
 * BlockListActivity it was built with; the tracing engine's enter and exit calls bracket the
 * finish.
 */
package com.dordeno.camdy.page.personal.friend;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * BlockListCloseListener
 *
 * @description 屏蔽列表关闭按钮点击响应器
 */

class BlockListCloseListener implements View.OnClickListener {

    final BlockListActivity activity;

    BlockListCloseListener(BlockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
