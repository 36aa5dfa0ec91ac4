/*
 * Forwards clicks on the header's account background to the header view's listener, only when the
 * account is registered; the NBS calls bracket the handler for event tracing.
 */
package com.dordeno.camdy.page.personal;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.studio.UserInfoMgr;

class HeadViewBackgroundClickListener implements View.OnClickListener {

    final UserInfoHeadView headView;

    HeadViewBackgroundClickListener(UserInfoHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Clicks from an unregistered account, or on any other view, do nothing.
        if (UserInfoMgr.getInstance().isAccountRegister(headView.getContext())
                && v.equals(headView.accountBg)) {
            if (headView.listener != null)
                headView.listener.onBackdroundClick();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
