/*
 * Turns MediaPlayer info events for first-frame rendering and for buffering start and end into
 * VideoMgrEx callbacks. Rendering start also sets the shared renderStarted flag, which ends the
 * handler's render polling. Every event returns true, reporting it as handled.
 */
package com.dordeno.camdy.common;

import android.media.MediaPlayer;

import com.dordeno.jallarix.common.LogUtils;

class InfoListener implements MediaPlayer.OnInfoListener {
    final VideoMgrEx owner;

    InfoListener(VideoMgrEx videoMgrEx) {
        this.owner = videoMgrEx;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtils.i("VideoMgrEx ", "onInfo : " + what);
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (owner.callback != null) {
                owner.callback.onVideoStartRender();
            }
            owner.renderStarted = true;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (owner.callback != null) {
                owner.callback.onVideoBufferingStart();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (owner.callback != null) {
                owner.callback.onVideoBufferingEnd();
            }
        }
        return true;
    }
}
