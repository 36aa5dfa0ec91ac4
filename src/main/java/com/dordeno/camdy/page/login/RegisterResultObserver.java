/*
 * Handles the registration reply. Event 131072 logs the new account in through the activity. Event
 * 65536 shows the register-error toast and logs Registered_Fail with fail type server fail.
 */
package com.dordeno.camdy.page.login;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.social.BaseSocialObserver;

import java.util.HashMap;

class RegisterResultObserver implements BaseSocialObserver {
    final RegisterAndForgetPasswordActivity activity;

    RegisterResultObserver(RegisterAndForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String action, int event, Bundle bundledata) {
        if (event == 131072) {
            activity.login();
        } else if (event == 65536) {
            ToastUtils.show(activity.mContext, R.string.camdy_str_register_error, Toast.LENGTH_SHORT);
            HashMap<String, Object> kv = new HashMap<String, Object>();
            kv.put("fail type", "server fail");
            UserBehaviorLog.onKVObject(activity.mContext, "Registered_Fail", kv);
        }

    }
}
