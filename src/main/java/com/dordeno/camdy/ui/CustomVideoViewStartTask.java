/*
 * Runnable that asks the custom video view to reset its playback when it is posted or run.
 */
package com.dordeno.camdy.ui;

class CustomVideoViewStartTask implements Runnable {
    final CustomVideoView videoView;

    CustomVideoViewStartTask(CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        videoView.resetPlayback();
    }
}
