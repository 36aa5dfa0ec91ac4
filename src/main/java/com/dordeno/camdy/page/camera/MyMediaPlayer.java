/*
 * Android MediaPlayer exposed as IMediaPlayer; setRate is a no-op, so speed never changes.
 */
package com.dordeno.camdy.page.camera;

import android.media.MediaPlayer;

public class MyMediaPlayer extends MediaPlayer implements IMediaPlayer {
    // 不支持变速播放
    @Override
    public void setRate(float rate) {
    }
}
