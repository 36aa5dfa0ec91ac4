package com.dordeno.jallarix.baseservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordeno.jallarix.datacenter.ServiceInternalCB;
import com.dordeno.jallarix.datacenter.SocialIntentNotifier;

/**
 * Reports a handled request to its observer. The observer key is the one the caller registered
 * ("social_observer_hashcode"), or the method name when none was sent. The observer gets the
 * request extras plus the Notifier_* values.
 */
public class BaseIntentNotifier implements SocialIntentNotifier {

    @Override
    public void onNotify(Context context, String method, Object rawData, int result, int errCode,
                         Intent intent, ServiceInternalCB cb) {
        if (cb == null || intent == null) {
            return;
        }
        String key = intent.getStringExtra("social_observer_hashcode");
        if (TextUtils.isEmpty(key)) {
            key = method;
        }
        Bundle extras = intent.getExtras();
        Bundle data = extras == null ? new Bundle() : new Bundle(extras);
        data.remove("social_method");
        data.remove("social_observer_hashcode");
        if (rawData != null) {
            data.putString("Notifier_RawData", rawData.toString());
        }
        data.putInt("Notifier_Result", result);
        data.putInt("Notifier_ErrCode", errCode);
        cb.notifyObservers(key, result, data);
    }
}
