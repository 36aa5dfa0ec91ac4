/*
 * Notifier that VideoUploadService returns for the video upload action. Its onNotify passes every
 * argument unchanged to BaseIntentNotifier, so it behaves as the base class does.
 */
package com.dordeno.socialframework.productservice;

import android.content.Context;
import android.content.Intent;

import com.dordeno.jallarix.baseservice.BaseIntentNotifier;
import com.dordeno.jallarix.datacenter.ServiceInternalCB;

public class VideoUploadNotifier extends BaseIntentNotifier {

    @Override
    public void onNotify(Context context, String executeUri, Object requestData,
                         int code, final int extra, final Intent extraObject,
                         final ServiceInternalCB cb) {
        super.onNotify(context, executeUri, requestData, code, extra, extraObject, cb);
    }

}
