/*
 * Supplies a notifier subclass for template results whose onNotify passes every argument straight
 * to BaseIntentNotifier's onNotify and adds no behaviour of its own.
 */
package com.dordeno.socialframework.productservice.template;

import android.content.Context;
import android.content.Intent;

import com.dordeno.jallarix.baseservice.BaseIntentNotifier;
import com.dordeno.jallarix.datacenter.ServiceInternalCB;

public class TemplateIntentNotifier extends BaseIntentNotifier {
    @Override
    public void onNotify(Context context, String s, Object obj, int code, int errorCode, Intent intent, ServiceInternalCB callback) {
        super.onNotify(context, s, obj, code, errorCode, intent, callback);
    }
}
