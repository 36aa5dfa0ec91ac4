/*
 * Player abstraction that mirrors the Android MediaPlayer method set and adds setRate, so
 * MyMediaPlayer, a plain MediaPlayer, and the engine-backed CeMediaPlayer can be used
 * interchangeably. The listener setters take android.media.MediaPlayer listener types.
 */
package com.dordeno.camdy.page.camera;

import android.media.MediaPlayer;

import java.io.IOException;

public interface IMediaPlayer {

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    /**
     * MyMediaPlayer ignores this, while CeMediaPlayer applies it only when setDataSource builds
     * the clip.
     */
    void setRate(float rate);

    void release();

    void stop();

    void reset();

    void prepare() throws IOException;

    void seekTo(int msec) throws IllegalStateException;

    void start();

    void pause();

    void setDataSource(String path) throws IOException;

    void setLooping(boolean leftPlayLoop);

    interface OnPreparedListener {
        void onPrePared(IMediaPlayer player);
    }

    interface OnErrorListener {
        void onError(IMediaPlayer player, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }
}
