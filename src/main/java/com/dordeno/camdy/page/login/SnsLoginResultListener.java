/*
 * Turns the result of an SNS login into messages on LoginActivity's handler. Success posts 4099
 * with true and then 4097 with arg1 2. Failure logs a Setting_Login_fail event, posts 4099 with
 * false, and posts 4097 after one second.
 */
package com.dordeno.camdy.page.login;

import android.os.Message;

import com.dordeno.jallarix.common.ResultListener;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class SnsLoginResultListener implements ResultListener {

    final LoginActivity activity;

    SnsLoginResultListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {

        // Every send first checks that handler is not null, so a result that arrives with no
        // handler is dropped.
        if (activity.handler != null) {
            activity.handler.sendMessage(
                    activity.handler.obtainMessage(
                            4099, true)
            );
        }

        int resultCode = 0;

        if (obj instanceof Integer) {
            resultCode = (Integer) obj;
        }

        if (activity.handler != null) {
            Message msg = new Message();
            msg.what = 4097;
            msg.arg1 = 2;
            msg.arg2 = 0;
            activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Throwable t) {

        String strErr = t.getMessage();

        int errCode = 0;
        // A null or non-numeric message makes parseInt throw, which is caught, so errCode stays 0.
        try {
            errCode = Integer.parseInt(strErr);
        } catch (Throwable throwable) {
        }
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("fail type", "sns fail");
        UserBehaviorLog.onKVObject(activity.mContext, "Setting_Login_fail",eventMap);

        if (activity.handler != null) {
            activity.handler.sendMessage(
                    activity.handler.obtainMessage(
                            4099, false)
            );

            // The dismiss message follows the false result with a 1000 ms delay.
            activity.handler.sendMessageDelayed(
                    activity.handler.obtainMessage(
                            4097),
                    1000
            );
        }
    }
}
