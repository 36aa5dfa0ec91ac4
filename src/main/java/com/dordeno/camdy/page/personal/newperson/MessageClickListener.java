/*
 * Handles taps on the message button: registered accounts open MessageActivity and all others are
 * sent to LoginActivity, with the handler wrapped in the tracing agent's enter and exit calls.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.camdy.page.personal.friend.MessageActivity;
import com.dordeno.jallarix.studio.UserInfoMgr;

/**
 * 消息按钮
 *
 */
class MessageClickListener implements View.OnClickListener {
    final PersonalFragment2 fragment;

    MessageClickListener(PersonalFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Account state is read on each tap, so signing in changes the target without rebinding
        // this listener.
        if (UserInfoMgr.getInstance().isAccountRegister(fragment.mContext)) {
            Intent msgIntent = new Intent(fragment.getActivity(), MessageActivity.class);
            fragment.getActivity().startActivity(msgIntent);
        } else {
            Intent loginIntent = new Intent(fragment.mContext, LoginActivity.class);
            fragment.getActivity().startActivity(loginIntent);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
