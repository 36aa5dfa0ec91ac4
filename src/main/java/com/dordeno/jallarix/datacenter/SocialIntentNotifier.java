package com.dordeno.jallarix.datacenter;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the observers of a request its outcome, through the service's ServiceInternalCB.
 */
public interface SocialIntentNotifier {
    void onNotify(Context context, String method, Object rawData, int result, int errCode,
                  Intent intent, ServiceInternalCB cb);
}
