/*
 * Click handler for the personal page's message button. A registered account opens the message
 * screen; otherwise the login screen is opened.
 */
package com.dordeno.camdy.page.home;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.camdy.page.personal.friend.MessageActivity;
import com.dordeno.jallarix.studio.UserInfoMgr;

class PersonalMessageClickListener implements View.OnClickListener {
    final PersonalFragment fragment;

    PersonalMessageClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Registration is checked at click time rather than when the listener is built, so the
        // target follows the current account state. The trace engine calls bracket both branches.
        if (UserInfoMgr.getInstance().isAccountRegister(fragment.mContext)) {
            Intent intent = new Intent(fragment.getActivity(), MessageActivity.class);
            fragment.getActivity().startActivity(intent);
        } else {
            Intent loginIntent = new Intent(fragment.mContext, LoginActivity.class);
            fragment.getActivity().startActivity(loginIntent);
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
