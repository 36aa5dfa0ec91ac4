package com.dordeno.camdy;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.social.BaseSocialObserver;

/**
 * Result of the server push-tag fetch. On success the tags are already in the PushTag table: the
 * fetch time is saved, so the next fetch waits its interval, and the tags go to the push clients.
 */
class PushTagObserver implements BaseSocialObserver {
    final AppListener listener;

    PushTagObserver(AppListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNotify(Context context, String key, int result, Bundle bundle) {
        if (result == 131072) {
            AppPreferencesSetting.getInstance().setAppSettingStr(AppListener.pushTagTimeKey, String.valueOf(System.currentTimeMillis()));
            listener.setPushTag(context);
        }
    }
}
