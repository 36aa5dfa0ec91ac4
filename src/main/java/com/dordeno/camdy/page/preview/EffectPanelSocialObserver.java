/*
 * Observer for a social request made on behalf of an FX effect panel. Only notification code
 * 131072 is acted on: it posts message 4097 to the panel's handler and stores the current time, in
 * milliseconds as a decimal string, under the animation frame refresh preference key.
 */
package com.dordeno.camdy.page.preview;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.social.BaseSocialObserver;

class EffectPanelSocialObserver implements BaseSocialObserver {

    final FXEffectPanelView effectPanel;

    EffectPanelSocialObserver(FXEffectPanelView effectPanelView) {
        effectPanel = effectPanelView;
    }

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        // Any other code leaves both the panel and the stored refresh time unchanged.
        if (i == 131072) {
            if (effectPanel.handler != null) {
                effectPanel.handler.sendEmptyMessage(4097);
            }

            AppPreferencesSetting.getInstance().setAppSettingStr("key_pref_animation_frame_refresh_last_time", String.valueOf(System.currentTimeMillis()));
        }
    }
}
