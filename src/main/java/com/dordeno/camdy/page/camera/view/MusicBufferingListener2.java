/*
 * Turns MediaPlayer buffering updates into play-button state for the row at playingIndex, and does
 * nothing while the music list adapter is absent.
 */
package com.dordeno.camdy.page.camera.view;

import android.media.MediaPlayer;

import com.dordeno.jallarix.common.LogUtils;

class MusicBufferingListener2
    implements MediaPlayer.OnBufferingUpdateListener
{
    final MusicChooseView musicChooseView;

    MusicBufferingListener2(MusicChooseView musicchooseview)
    {
        musicChooseView = musicchooseview;
    }

    public void onBufferingUpdate(MediaPlayer mediaplayer, int i)
    {
        LogUtils.i("MusicChooseView", (new StringBuilder()).append("onBufferingUpdate percent=").append(i).append(";isplaying:").append(mediaplayer.isPlaying()).toString());
        if (musicChooseView.musicListAdapter != null)
        {
            boolean flag = mediaplayer.isPlaying();
            boolean flag1;
            // Because && binds tighter than ||, the third flag is true when isDownloading is
            // false, or when buffering is below 100 and nothing is playing. Example: 40 percent,
            // paused, isDownloading true gives true; 100 percent while playing gives false.
            if (i < 100 && !flag || !musicChooseView.isDownloading)
                flag1 = true;
            else
                flag1 = false;
            musicChooseView.updatePlayBtn(musicChooseView.playingIndex, flag, flag1);
        }
    }
}
