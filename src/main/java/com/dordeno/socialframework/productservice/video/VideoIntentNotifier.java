/*
 * Video-service notifier whose onNotify passes every argument unchanged to BaseIntentNotifier, so
 * video notifications follow the base class behaviour exactly.
 */
package com.dordeno.socialframework.productservice.video;

import android.content.Context;
import android.content.Intent;

import com.dordeno.jallarix.baseservice.BaseIntentNotifier;
import com.dordeno.jallarix.datacenter.ServiceInternalCB;

public class VideoIntentNotifier extends BaseIntentNotifier {

    @Override
    public void onNotify(Context context, String action, Object o, int serviceType, int progress, Intent intent, ServiceInternalCB serviceInternalCB) {
        super.onNotify(context, action, o, serviceType, progress, intent, serviceInternalCB);
    }
}
