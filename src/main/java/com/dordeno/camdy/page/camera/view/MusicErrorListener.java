/*
 * Logs MediaPlayer errors together with their what and extra codes.
 */
package com.dordeno.camdy.page.camera.view;

import android.media.MediaPlayer;

import com.dordeno.jallarix.common.LogUtils;

class MusicErrorListener
    implements MediaPlayer.OnErrorListener
{
    final MusicChooseView musicChooseView;

    MusicErrorListener(MusicChooseView musicchooseview)
    {
        musicChooseView = musicchooseview;
    }

    public boolean onError(MediaPlayer mediaplayer, int i, int j)
    {
        LogUtils.i("MusicChooseView", (new StringBuilder()).append("onError what=").append(i).append(";extra:").append(j).toString());
        // Returning false marks the error as unhandled, so MediaPlayer goes on to call the
        // player's OnCompletionListener.
        return false;
    }
}
