/*
 * Connects the video manager's playback callbacks to one video page. It finishes set-up that had
 * to wait for the surface, hides the cover shortly after rendering begins, and passes start,
 * progress, maximum and completion events to the page's listener. Most other callbacks are empty.
 */
package com.dordeno.camdy.page.videoshow;

import android.media.MediaPlayer;

import com.dordeno.camdy.common.VideoMgrEx;

class VideoShowVideoMgrCallback implements VideoMgrEx.VideoMgrCallback {

    final VideoShowView view;

    VideoShowVideoMgrCallback(VideoShowView view) {
        super();
        this.view = view;
    }

    @Override
    public void onVideoSurfaceAvailable() {
        // A start or prepare requested before the surface existed is replayed here. Start takes
        // precedence and only follows a source that was accepted, and each flag is cleared once
        // it has been handled.
        if (view.startPending) {
            if (view.videoMgr.setVideoSource(view.videoUrl)) {
                view.videoMgr.startVideo();
            }
            view.startPending = false;
        } else if (view.preparePending) {
            // A prepare only sets the source; its result is not checked and playback is not
            // started.
            view.videoMgr.setVideoSource(view.videoUrl);
            view.preparePending = false;
        }
    }

    @Override
    public void onVideoPrepared(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoPrepareCanceled() {

    }

    @Override
    public void onVideoReset() {

    }

    @Override
    public void onVideoStartRender() {
        // The cover stays for 200 ms after rendering starts; then HideSurfaceRunnable makes it
        // invisible.
        view.coverImageView.postDelayed(new HideSurfaceRunnable(this), 200);
        if (view.listener != null) {
            view.listener.onVideoStarted();
        }
    }

    @Override
    public void onVideoPlayProgress(int progress) {
        view.listener.onVideoPlayProgress(progress);
    }

    @Override
    public void onVideoBufferingStart() {

    }

    @Override
    public void onVideoBufferingEnd() {

    }

    @Override
    public void onVideoPlayCompletion(boolean bAutoPlay) {
        if (view.listener != null) {
            view.listener.onVideoPlayCompletion(bAutoPlay);
        }
    }

    @Override
    public void onVideoSurfaceDestory() {

    }

    @Override
    public void setProgressMax(int progressMax) {
        view.listener.onSetProgressMax(progressMax);
    }
}
