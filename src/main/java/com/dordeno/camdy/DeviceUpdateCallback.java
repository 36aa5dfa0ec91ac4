/*
 * Completion observer that DeviceIdObserver hands to DeviceIntentMgr.update; its onNotify ignores
 * every notification, so the outcome of the update is dropped.
 */
package com.dordeno.camdy;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class DeviceUpdateCallback implements BaseSocialObserver {
    final DeviceIdObserver parent;

    DeviceUpdateCallback(DeviceIdObserver parent) {
        this.parent = parent;
    }

    @Override
    public void onNotify(Context context, String paramString, int paramInt, Bundle paramBundle) {
    }
}
