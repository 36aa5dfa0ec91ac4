/*
 * Reacts to a request made from the register and forgot-password screen. Event 131072 goes
 * straight on to the activity's login, and any other event shows the operation-error toast without
 * logging in.
 */
package com.dordeno.camdy.page.login;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

class RegisterErrorObserver implements BaseSocialObserver {
    final RegisterAndForgetPasswordActivity activity;

    RegisterErrorObserver(RegisterAndForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String action, int event, Bundle bundledata) {
        if (event == 131072) {
            activity.login();
        } else {
            ToastUtils.show(activity.mContext, R.string.camdy_str_operation_error, Toast.LENGTH_SHORT);
        }
    }
}
