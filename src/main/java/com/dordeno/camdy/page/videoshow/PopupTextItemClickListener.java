/*
 * Click listener for a quick-danmaku popup row that passes the row's current text to the popup's
 * item listener, which it reaches through the holder's outer reference.
 */
package com.dordeno.camdy.page.videoshow;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PopupTextItemClickListener implements View.OnClickListener{
    final QuickDanmakuPopup.DanmakuItemViewHolder itemHolder;
    final QuickDanmakuPopup popup;

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        // A listener may not be registered, and then the click is traced but otherwise ignored.
        if (null != itemHolder.outer.itemListener) {
            itemHolder.outer.itemListener.onTextItemSelected(itemHolder.mTextView.getText().toString());
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    PopupTextItemClickListener(QuickDanmakuPopup.DanmakuItemViewHolder itemHolder, QuickDanmakuPopup popup) {
        this.itemHolder = itemHolder;
        this.popup = popup;
    }
}
