/*
 * Receives the reply to an SNS login for LoginActivity and finishes the login as either a new or
 * an existing user. Flag 131072 counts as success with a new user. Otherwise, error code 108 in
 * the bundle means the account already exists, and any other code shows an error toast. Each
 * outcome is logged as a Setting_Login or Setting_Login_fail event.
 */
package com.dordeno.camdy.page.login;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.ResultListener;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.social.BaseSocialObserver;

import java.util.HashMap;

class LoginSocialObserver implements BaseSocialObserver{

    final LoginActivity activity;
    final ResultListener listener;

    LoginSocialObserver(LoginActivity activity, ResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle info) {
        // The progress dialog is dismissed first, whatever the outcome.
        DialogueUtils.dismissModalProgressDialogue();
        String rawData = null;
        int err_code = 0;

        if (flag == 131072) {
            // The boolean tells completeLogin whether this is a new user: true here, false in the
            // 108 branch.
            activity.completeLogin(context, true, listener);
            // loginType is static on LoginActivity, so the reported SNS name is the type that was
            // set most recently.
            String snsName = activity.getLoginTypeName(LoginActivity.loginType);
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("SNS", snsName);
            eventMap.put("new user", "yes");
            UserBehaviorLog.onKVObject(activity, "Setting_Login", eventMap);
        } else {

            // The info bundle is read only on this failure path and must be non-null here.
            err_code = info.getInt("Notifier_ErrCode");
            rawData = info.getString("Notifier_RawData");

            // error 108: the user already exists, log in without registering
            if (err_code == 108) {
                activity.completeLogin(context, false, listener);
                String snsName = activity.getLoginTypeName(LoginActivity.loginType);
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("SNS", snsName);
                eventMap.put("new user", "no");
                UserBehaviorLog.onKVObject(activity, "Setting_Login", eventMap);
            } else {
                Toast.makeText(activity, R.string.camdy_str_operation_error, Toast.LENGTH_SHORT).show();
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("fail type", "server fail");
                UserBehaviorLog.onKVObject(activity.mContext, "Setting_Login_fail",eventMap);
            }
        }
    }
}
