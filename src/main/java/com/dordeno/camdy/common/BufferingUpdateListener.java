/*
 * Forwards each buffering percentage the MediaPlayer reports to the owning VideoMgrEx's video
 * view, which shows how much has loaded, and logs it.
 */
package com.dordeno.camdy.common;

import android.media.MediaPlayer;

import com.dordeno.jallarix.common.LogUtils;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoMgrEx owner;

    BufferingUpdateListener(VideoMgrEx videoMgrEx) {
        this.owner = videoMgrEx;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        LogUtils.i("VideoMgrEx ", "buffer : " + i);
        owner.videoView.setBufferProgress(i);
    }
}
