/*
 * Listens for social notifications. On code 0x20000 it sends message 4097 to the chooser's handler
 * when one exists, and it stores the current time in milliseconds under the music refresh
 * preference key.
 */
package com.dordeno.camdy.page.camera.view;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.social.BaseSocialObserver;

class MusicSocialObserver implements BaseSocialObserver
{
    final MusicChooseView musicChooseView;

    MusicSocialObserver(MusicChooseView musicchooseview)
    {
        musicChooseView = musicchooseview;
    }

    public void onNotify(Context context, String s, int i, Bundle bundle)
    {
        if (i == 0x20000)
        {
            if (musicChooseView.handler != null)
                musicChooseView.handler.sendEmptyMessage(4097);
            AppPreferencesSetting.getInstance().setAppSettingStr("key_pref_music_refresh_last_time", String.valueOf(System.currentTimeMillis()));
        }
    }
}
