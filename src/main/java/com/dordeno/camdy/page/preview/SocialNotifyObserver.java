/*
 * Reacts to social-service notifications for the sticker chooser. For one specific error code it
 * posts message 4097 to the view's handler when one exists and stores the current time as the last
 * normal paster refresh time; every other code is ignored.
 */
package com.dordeno.camdy.page.preview;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.social.BaseSocialObserver;

class SocialNotifyObserver implements BaseSocialObserver {
    final StickerChooseView view;

    SocialNotifyObserver(StickerChooseView scv) {
        view = scv;
    }

    @Override
    public void onNotify(Context context, String event, int errCode, Bundle eventData) {
        if (errCode == 131072) {
            if (view.handler != null) {
                view.handler.sendEmptyMessage(4097);
            }

            // Stored as a string of milliseconds since the epoch.
            AppPreferencesSetting.getInstance().setAppSettingStr("key_pref_paster_normal_refresh_last_time",
                    String.valueOf(System.currentTimeMillis()));
        }
    }
}
