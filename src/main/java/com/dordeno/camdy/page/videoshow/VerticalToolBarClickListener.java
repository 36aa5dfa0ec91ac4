/*
 * Handles clicks on the vertical toolbar. The avatar is forwarded to the listener; the collection
 * counter first checks the account, then flips the collected state and adjusts the shown count.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.jallarix.studio.UserInfoMgr;

class VerticalToolBarClickListener implements View.OnClickListener {

    final VideoShowVerticalToolBar toolBar;

    VerticalToolBarClickListener(VideoShowVerticalToolBar toolBar) {
        super();
        this.toolBar = toolBar;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.equals(this.toolBar.avatarView)) {
            if (this.toolBar.listener != null) {
                this.toolBar.listener.onBtnAvatarClicked();
            }
        } else if (v.equals(this.toolBar.collectionCountView)) {
            if (!UserInfoMgr.getInstance().isAccountRegister(this.toolBar.getContext())) {
                Intent intent = new Intent(this.toolBar.getContext(), LoginActivity.class);
                this.toolBar.getContext().startActivity(intent);
                // Unregistered users are sent to login, and the trace is closed before returning,
                // so nothing is toggled.
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // The state before the click drives everything below: both the listener and the
            // toolbar receive its inverse.
            boolean isSelected = this.toolBar.collectionCountView.isSelected();
            if (this.toolBar.listener != null) {
                this.toolBar.listener.onBtnCollectionClicked(!isSelected);
            }
            this.toolBar.updateCollectionState(!isSelected);
            int countInt = Integer.valueOf(this.toolBar.collectionCountView.getText().toString());
            // The count changes locally by one: collected at 12 becomes 11, and not collected at
            // 12 becomes 13. The text must parse as a decimal integer.
            this.toolBar.collectionCountView.setText("" + (isSelected ? countInt - 1 : countInt + 1));
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
