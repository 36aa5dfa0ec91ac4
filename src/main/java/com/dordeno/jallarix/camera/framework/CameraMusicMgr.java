/*
 * Plays one MediaPlayer within a window of the file. init prepares the player and seeks to the
 * window start; start plays it and schedules updateProgress every 100 ms on the main looper.
 * updateProgress reports progress and pauses the player itself once the window end is passed.
 * curPosition carries the position between these calls, and pause and release cancel the scheduled
 * update.
 */
package com.dordeno.jallarix.camera.framework;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.dordeno.jallarix.common.LogUtils;

/**
 * Plays the background music of a recording, from startPosition to endPosition of the file, and
 * tells the listener how far it has got (0 to 1000) and when it is through.
 */
public class CameraMusicMgr {
    private static final String TAG = "CameraMusicMgr";
    private static final int PROGRESS_INTERVAL = 100;

    public interface OnMusicListener {
        void onProgressChanged(int progress);

        void onCompletion();
    }

    OnMusicListener musicListener;
    /**
     * Window bounds and the last known position, all in ms.
     */
    int startPosition = 0;
    int endPosition = 0;
    int curPosition = 0;
    private MediaPlayer mPlayer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    public void setMusicListener(OnMusicListener listener) {
        musicListener = listener;
    }

    /**
     * Prepares the music; an end at or before the start means the end of the file. False when
     * the file cannot be played.
     */
    public boolean init(String path, int start, int end) {
        // Any earlier player is released first, so each init starts from a fresh one.
        release();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(new MusicCompletionListener(this));
        } catch (Exception e) {
            LogUtils.e(TAG, "init " + path + ": " + e.getMessage());
            release();
            return false;
        }
        startPosition = Math.max(0, start);
        // E.g. start 5000 with end 0 plays from 5 s to the end of the file.
        endPosition = end > startPosition ? end : mPlayer.getDuration();
        curPosition = startPosition;
        mPlayer.seekTo(startPosition);
        return true;
    }

    public void start() {
        // Once the window has been played through, curPosition equals endPosition, so start does
        // nothing until init is called again.
        if (mPlayer != null && curPosition < endPosition) {
            mPlayer.start();
            mHandler.postDelayed(mProgressRunnable, PROGRESS_INTERVAL);
        }
    }

    public void pause() {
        mHandler.removeCallbacks(mProgressRunnable);
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            curPosition = mPlayer.getCurrentPosition();
        }
    }

    public void release() {
        mHandler.removeCallbacks(mProgressRunnable);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void updateProgress() {
        // A stopped or paused player ends the chain of updates, since nothing posts it again.
        if (mPlayer == null || !mPlayer.isPlaying()) {
            return;
        }
        curPosition = mPlayer.getCurrentPosition();
        // The player is polled, so it may run past the end by up to one interval before it is
        // paused here.
        if (curPosition >= endPosition) {
            mPlayer.pause();
            curPosition = endPosition;
            if (musicListener != null) {
                musicListener.onProgressChanged(1000);
                musicListener.onCompletion();
            }
            return;
        }
        if (musicListener != null && endPosition > startPosition) {
            // E.g. a 10000 to 40000 window at 25000 gives 15000 * 1000 / 30000 = 500.
            musicListener.onProgressChanged((curPosition - startPosition) * 1000 / (endPosition - startPosition));
        }
        mHandler.postDelayed(mProgressRunnable, PROGRESS_INTERVAL);
    }
}
