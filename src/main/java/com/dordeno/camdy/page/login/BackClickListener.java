/*
 * Handles the back control on the register and forgot-password screen. It logs the click, then
 * closes the activity.
 */
package com.dordeno.camdy.page.login;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class BackClickListener implements View.OnClickListener {
    final RegisterAndForgetPasswordActivity activity;

    BackClickListener(RegisterAndForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        HashMap<String, Object> kv = new HashMap<String, Object>();
        // Logs the tap under Click_Backspace with an empty key-value map, then finishes the
        // activity. The trace enter and exit calls bracket both steps.
        UserBehaviorLog.onKVObject(activity.mContext, "Click_Backspace", kv);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
