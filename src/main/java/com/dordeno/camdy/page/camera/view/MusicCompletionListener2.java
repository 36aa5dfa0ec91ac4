/*
 * When playback finishes, resets the play button at playingIndex with both state flags false,
 * provided the music list adapter exists. A player whose error listener returns false, as
 * MusicErrorListener does, also reaches this callback.
 */
package com.dordeno.camdy.page.camera.view;

import android.media.MediaPlayer;

import com.dordeno.jallarix.common.LogUtils;

class MusicCompletionListener2
    implements MediaPlayer.OnCompletionListener
{
    final MusicChooseView musicChooseView;

    MusicCompletionListener2(MusicChooseView musicchooseview)
    {
        musicChooseView = musicchooseview;
    }

    public void onCompletion(MediaPlayer mediaplayer)
    {
        LogUtils.i("MusicChooseView", (new StringBuilder()).append("onCompletion isplaying:").append(mediaplayer.isPlaying()).toString());
        if (musicChooseView.musicListAdapter != null)
            musicChooseView.updatePlayBtn(musicChooseView.playingIndex, false, false);
    }
}
