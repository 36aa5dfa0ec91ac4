/*
 * Lets the music list adapter query the chooser's player state.
 */
package com.dordeno.camdy.page.camera.view;

import com.dordeno.camdy.page.camera.view.adapter.MusicListAdapter;
import com.dordeno.jallarix.common.LogUtils;

class MusicListAdapterListener
    implements MusicListAdapter.MusicListListener
{

    final MusicChooseView musicChooseView;

    MusicListAdapterListener(MusicChooseView musicchooseview)
    {
        musicChooseView = musicchooseview;
    }

    public boolean isMusicPreview()
    {
        boolean flag;
        // With no player yet, preview is reported as not playing.
        if (musicChooseView.mediaPlayer != null)
            flag = musicChooseView.mediaPlayer.isPlaying();
        else
            flag = false;
        LogUtils.i("MusicChooseView", (new StringBuilder()).append("isMusicPreview playing=").append(flag).toString());
        return flag;
    }

    /**
     * Returns isDownloading, which MusicPreparedListener2 sets to true in its prepared callback,
     * so readiness means that callback has run.
     */
    public boolean isPlayerReady()
    {
        return musicChooseView.isDownloading;
    }
}
