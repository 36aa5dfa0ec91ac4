/*
 * Handles a tap on one quick-comment text item in the bottom toolbar. It hides the soft keyboard
 * and, if a listener is set, passes the item's text to that listener.
 */
package com.dordeno.camdy.page.videoshow;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class QuickDanmakuItemClickListener implements View.OnClickListener {

    final VideoShowBottomToolBar.TextItemViewHolder item;
    final VideoShowBottomToolBar toolBar;

    QuickDanmakuItemClickListener(VideoShowBottomToolBar.TextItemViewHolder item, VideoShowBottomToolBar toolBar) {
        super();
        this.item = item;
        this.toolBar = toolBar;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Both steps use the toolbar reached through the item, not the toolBar field.
        item.toolBar.hideSoftKeyboard();
        if (item.toolBar.listener != null) {
            item.toolBar.listener.onTextItemSelected(item.mTextView.getText().toString());
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
