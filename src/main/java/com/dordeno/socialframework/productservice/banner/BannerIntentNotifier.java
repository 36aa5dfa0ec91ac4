/*
 * Notifier for the banner action whose onNotify passes every argument unchanged to
 * BaseIntentNotifier, so its behaviour is that of the base class.
 */
package com.dordeno.socialframework.productservice.banner;

import android.content.Context;
import android.content.Intent;

import com.dordeno.jallarix.baseservice.BaseIntentNotifier;
import com.dordeno.jallarix.datacenter.ServiceInternalCB;

/**
 * Banner Intent Notifier.
 */
public class BannerIntentNotifier extends BaseIntentNotifier {

    @Override
    public void onNotify(Context context, String executeUri, Object requestData, int code,
            final int extra, final Intent extraObject,
            final ServiceInternalCB cb) {
        super.onNotify(context, executeUri, requestData, code, extra, extraObject, cb);
    }
}
