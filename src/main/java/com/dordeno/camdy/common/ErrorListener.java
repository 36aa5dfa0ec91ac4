package com.dordeno.camdy.common;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoMgrEx owner;

    ErrorListener(VideoMgrEx videoMgrEx) {
        this.owner = videoMgrEx;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning false leaves the error unhandled, so MediaPlayer calls OnCompletionListener.
        return false;
    }
}
