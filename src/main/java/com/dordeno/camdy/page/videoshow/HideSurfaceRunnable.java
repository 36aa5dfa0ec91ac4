/*
 * Makes a video page's cover image invisible; the video callback posts it 200 ms after frames
 * start rendering.
 */
package com.dordeno.camdy.page.videoshow;

import android.view.View;

class HideSurfaceRunnable implements Runnable {

    final VideoShowVideoMgrCallback callback;

    HideSurfaceRunnable(VideoShowVideoMgrCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.view.coverImageView.setVisibility(View.INVISIBLE);
    }

}
