/*
 * Notifier for the user module whose onNotify passes all its arguments unchanged to
 * BaseIntentNotifier and adds no behaviour of its own.
 */
package com.dordeno.socialframework.productservice.user;

import android.content.Context;
import android.content.Intent;

import com.dordeno.jallarix.baseservice.BaseIntentNotifier;
import com.dordeno.jallarix.datacenter.ServiceInternalCB;

public class UserIntentNotifier extends BaseIntentNotifier {

    @Override
    public void onNotify(Context context, String intentId, Object param, int what, int extra, Intent intent, ServiceInternalCB receiver) {
        super.onNotify(context, intentId, param, what, extra, intent, receiver);
    }

}
