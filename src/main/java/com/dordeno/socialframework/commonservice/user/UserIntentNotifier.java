/*
 * Passes each user-action notification straight to BaseIntentNotifier: onNotify is overridden but
 * forwards its context, action, result, status, error code, intent and callback unchanged, so
 * behavior matches the base class.
 */
package com.dordeno.socialframework.commonservice.user;

import android.content.Context;
import android.content.Intent;

import com.dordeno.jallarix.baseservice.BaseIntentNotifier;
import com.dordeno.jallarix.datacenter.ServiceInternalCB;

public class UserIntentNotifier extends BaseIntentNotifier {
    @Override
    public void onNotify(Context context, String action,
            Object result, int status, int errorCode, Intent intent,
            ServiceInternalCB callback) {
        super.onNotify(context, action, result, status, errorCode, intent,
                callback);
    }
}
