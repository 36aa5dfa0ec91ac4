/*
 * Listens for social notifications. On code 0x20000 it asks the panel's refreshHandler to process
 * message 4097 and records the current time in milliseconds, as a string, under the facial paster
 * refresh preference key.
 */
package com.dordeno.camdy.page.camera.view;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.social.BaseSocialObserver;

class FDEffectSocialObserver implements BaseSocialObserver
{
    final FDEffectPanelView effectPanel;

    FDEffectSocialObserver(FDEffectPanelView fdeffectpanelview)
    {
        effectPanel = fdeffectpanelview;
    }

    public void onNotify(Context context, String s, int i, Bundle bundle)
    {
        if (i == 0x20000)
        {
            if (effectPanel.refreshHandler != null)
                effectPanel.refreshHandler.sendEmptyMessage(4097);
            // The timestamp is written even when refreshHandler is null.
            AppPreferencesSetting.getInstance().setAppSettingStr("key_pref_paster_facial_refresh_last_time", String.valueOf(System.currentTimeMillis()));
        }
    }
}
