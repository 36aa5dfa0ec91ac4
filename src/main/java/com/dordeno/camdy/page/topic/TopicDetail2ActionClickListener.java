/*
 * Handles a click on the second topic detail screen. An unregistered account is sent to the login
 * screen; otherwise the activity's dialog is shown, if there is one. The trace engine's enter and
 * exit calls bracket both branches, so either outcome is recorded as one click.
 */
package com.dordeno.camdy.page.topic;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.jallarix.studio.UserInfoMgr;

class TopicDetail2ActionClickListener implements View.OnClickListener {

    TopicDetail2ActionClickListener(TopicDetailActivity2 activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity2 activity;

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (!UserInfoMgr.getInstance().isAccountRegister(activity.mContext)) {
            // 先登录
            Intent intent = new Intent(activity.mContext, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            if (activity.dialog != null) {
                activity.dialog.show(true);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
