/*
 * Reacts to a social-framework notification by pushing a device id to DeviceIntentMgr, and
 * DeviceUpdateCallback receives the result of that update.
 */
package com.dordeno.camdy;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.device.DeviceIntentMgr;
import com.dordeno.jallarix.baseservice.KeyValueMgr;
import com.dordeno.jallarix.social.BaseSocialObserver;

class DeviceIdObserver implements BaseSocialObserver {
    final MainActivity activity;

    DeviceIdObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String paramString, int paramInt, Bundle bundle) {
        // Event code 131072 sends the stored "device_id" value, and any other event code sends an
        // empty string instead.
        DeviceIntentMgr.update(context, paramInt == 131072 ? KeyValueMgr.get(context, "device_id") : "", new DeviceUpdateCallback(this));
    }
}
