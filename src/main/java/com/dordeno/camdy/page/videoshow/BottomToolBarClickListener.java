/*
 * Routes each click on the video page's bottom toolbar by comparing the clicked view with the
 * toolbar's comment-count, send, input, share and danmaku-switch views, then calls the toolbar
 * listener or a toolbar helper. Input, share and danmaku switching first check that an account is
 * registered; if not, they open the login screen instead. Every branch runs between the
 * click-trace enter and exit calls.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Intent;
import android.text.Editable;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.jallarix.studio.UserInfoMgr;

class BottomToolBarClickListener implements View.OnClickListener {

    final VideoShowBottomToolBar toolBar;

    BottomToolBarClickListener(VideoShowBottomToolBar toolBar) {
        super();
        this.toolBar = toolBar;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.equals(this.toolBar.commentCountView)) {
            if (this.toolBar.listener != null) {
                this.toolBar.listener.onBtnCommentClicked();
            }
        } else if (v.equals(this.toolBar.sendButton)) {
            // The keyboard is hidden before the text is read, so it closes even when nothing is
            // sent.
            this.toolBar.hideSoftKeyboard();
            Editable editable = this.toolBar.commentEdit.getText();
            if (this.toolBar.listener != null && editable != null) {
                this.toolBar.listener.onBtnSendClicked(editable.toString());
                // The field is cleared only after the listener has taken the text, so without a
                // listener the draft stays in place.
                this.toolBar.commentEdit.setText("");
            }
        } else if (v.equals(this.toolBar.inputButton)) {
            if (!UserInfoMgr.getInstance().isAccountRegister(this.toolBar.getContext())) {
                Intent intent = new Intent(this.toolBar.getContext(), LoginActivity.class);
                this.toolBar.getContext().startActivity(intent);
            } else {
                this.toolBar.listener.onBtnInputClicked();
                this.toolBar.showSoftKeyboard();
            }

        } else if (v.equals(this.toolBar.shareButton)) {
            if (!UserInfoMgr.getInstance().isAccountRegister(this.toolBar.getContext())) {
                Intent intent = new Intent(this.toolBar.getContext(), LoginActivity.class);
                this.toolBar.getContext().startActivity(intent);
            } else if (this.toolBar.listener != null) {
                this.toolBar.listener.onVideoShareClicked();
            }
        } else if (v.equals(this.toolBar.switchDanmakuView)) {
            if (!UserInfoMgr.getInstance().isAccountRegister(this.toolBar.getContext())) {
                Intent intent = new Intent(this.toolBar.getContext(), LoginActivity.class);
                this.toolBar.getContext().startActivity(intent);
            } else {
                // The toggle runs before the listener is told, so the listener gets the new
                // selected state: a switch that was off reports true.
                this.toolBar.toggleSwitchDanmaku();
                if (this.toolBar.listener != null) {
                    this.toolBar.listener.onSwitchDanmakuClicked(this.toolBar.switchDanmakuView.isSelected());
                }
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
