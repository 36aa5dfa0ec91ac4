/*
 * IMediaPlayer that plays an audio file through the engine's XYMediaPlayer, with display disabled,
 * instead of the Android MediaPlayer. Call setMusicRange and setRate first, because setDataSource
 * reads both while it builds the clip. setDataSource then wraps that clip in a session stream and
 * initializes the player, after which start, pause, seekTo and stop drive it. After release, every
 * method either does nothing or returns a default value, and setDataSource returns early because
 * the engine is gone. The listener setters, reset, prepare and setLooping are empty.
 */
package com.dordeno.camdy.page.camera;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.videoeditor.framework.XYMediaPlayer;
import com.dordeno.jallarix.videoeditor.util.EngineUtils;
import com.dordeno.jallarix.videoeditor.util.UtilFuncs;
import com.dordeno.jallarix.videoeditor.util.Utils;

import java.io.IOException;

import jallarix.engine.QEngine;
import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.clip.QClip;

public class CeMediaPlayer implements IMediaPlayer {

    private static final String TAG = "CeMediaPlayer";

    private XYMediaPlayer mXYMediaPlayer = null;

    private MSize mStreamSize;

    private QClip clip;
    private QDisplayContext displayContext;
    /**
     * Passed to createStream in setDataSource; release sets it to null.
     */
    private QRange playRange = new QRange(0, -1); //播放整段音乐
    private PlaybackHandler handler;
    private QEngine engine;
    /**
     * Null until setMusicRange is called; setDataSource sets it on the clip as it is.
     */
    private QRange musicRange;
    /**
     * Stays 0 until setRate is called; it is applied to the clip only inside setDataSource.
     */
    private float rate;

    private int mSourceType = 2;

    public CeMediaPlayer(QEngine engine, MSize streamSize) {
        mXYMediaPlayer = new XYMediaPlayer();
        mXYMediaPlayer.enableDisplay(false);
        displayContext = Utils.getDisplayContext(1, 1, 1, null);
        // Bound to the main looper, so player messages are handled on the main thread whichever
        // thread created this player.
        handler = new PlaybackHandler(Looper.getMainLooper());
        this.engine = engine;
        mStreamSize = streamSize;
    }

    @Override
    public boolean isPlaying() {
        if (mXYMediaPlayer != null) {
            return mXYMediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public int getCurrentPosition() {
        if (mXYMediaPlayer != null) {
            return mXYMediaPlayer.getCurrentPlayerTime();
        } else {
            // Returns -1 after release, which keeps it distinct from a real position of 0.
            return -1;
        }
    }

    @Override
    public void release() {
        if (mXYMediaPlayer != null) {
            // The player is uninitialized and nulled, so every later call skips it through its
            // null check.
            mXYMediaPlayer.uninitPlayer();
            mXYMediaPlayer = null;
        }

        clip = null;
        displayContext = null;
        playRange = null;
        engine = null;
        handler = null;
    }

    public void deactiveMusicStream() {
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.deactiveStream();
        }
    }

    @Override
    public void stop() {
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.stop();
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void prepare() throws IOException {

    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.seek(msec);
        }
    }

    @Override
    public void start() {
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.play();
        }
    }

    @Override
    public void pause() {
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.pause();
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        // An empty path or a released player returns silently without throwing, and no player is
        // initialized.
        if (TextUtils.isEmpty(path) || engine == null)
            return;

        clip = UtilFuncs.createClip(path, engine);
        // If clip creation fails, the method also returns silently and leaves the player
        // uninitialized.
        if (clip == null) {
            return;
        } else {
            // The current musicRange and rate are applied here, so changing either after
            // setDataSource does not affect this clip.
            clip.setProperty(12292, musicRange);
            clip.setProperty(12332, true);
            EngineUtils.setClipSpeedValue(clip, rate);
        }
        QSessionStream stream = Utils.createStream(2,
                clip, 0,
                0,
                playRange,
                null,
                displayContext, 4);

        // The same stream size is passed for both size arguments.
        mXYMediaPlayer.initPlayer(mStreamSize,
                stream, handler, mStreamSize, 0, engine, null, displayContext);
    }

    public void setMusicRange(int start, int length) {
        // Only replaces the stored range; it takes effect at the next setDataSource.
        musicRange = new QRange(start, length);
    }

    @Override
    public int getDuration() {
        if (mXYMediaPlayer != null) {
            return mXYMediaPlayer.getPlayerDuration();
        }
        // Returns 0 once released.
        return 0;
    }

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public void setRate(float rate) {
        this.rate = rate;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {

    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {

    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {

    }

    /**
     * Static nested class, so it holds no reference to the player; it only logs four message codes
     * and ignores every other code.
     */
    private static class PlaybackHandler extends Handler {
        public PlaybackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4099:
                    LogUtils.i(TAG, "PlaybackModule.MSG_PLAYER_RUNNING progress=" + msg.arg1);
                    break;

                case 4100:
                    LogUtils.i(TAG, "PlaybackModule.MSG_PLAYER_PAUSED progress=" + msg.arg1);
                    break;
                case 4098:
                    LogUtils.i(TAG, "PlaybackModule.MSG_PLAYER_STOPPED");
                    break;
                case 4097:
                    LogUtils.i(TAG, "PlaybackModule.MSG_PLAYER_READY");
                    break;
            }
        }
    }

}
