/*
 * Once the chooser's MediaPlayer is prepared, sets isDownloading and isWaitingPlay to true, then
 * starts playback by running togglePlayPause on the UI thread.
 */
package com.dordeno.camdy.page.camera.view;

import android.app.Activity;
import android.media.MediaPlayer;

import com.dordeno.jallarix.common.LogUtils;

class MusicPreparedListener2
    implements MediaPlayer.OnPreparedListener
{
    final MusicChooseView musicChooseView;

    MusicPreparedListener2(MusicChooseView musicchooseview)
    {
        musicChooseView = musicchooseview;
    }

    public void onPrepared(MediaPlayer mediaplayer)
    {
        LogUtils.i("MusicChooseView", (new StringBuilder()).append("onPrepared isplaying:").append(mediaplayer.isPlaying()).toString());
        musicChooseView.isDownloading = true;
        musicChooseView.isWaitingPlay = true;
        // Only an Activity context can post to the UI thread here; otherwise the flags are set but
        // togglePlayPause is never called.
        if (musicChooseView.mContext instanceof Activity)
        {
            Activity activity = (Activity)musicChooseView.mContext;
            MusicPreparedRunnable musicpreparedrunnable = new MusicPreparedRunnable(this);
            activity.runOnUiThread(musicpreparedrunnable);
        }
    }
}
