package com.dordeno.jallarix.videoeditor.framework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.model.Range;

import jallarix.engine.QEngine;
import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QSessionStream;

/**
 * Plays a session stream within a play range and keeps its time. The stream's frames are the
 * engine's to draw; the player runs the clock: while playing, the time goes on with the wall clock
 * and the handler gets MSG_PLAYER_RUNNING every PROGRESS_INTERVAL ms with the time in arg1. It
 * also gets MSG_PLAYER_READY once set up, MSG_PLAYER_PAUSED on pause and MSG_PLAYER_STOPPED on
 * stop and at the end of the range.
 */
public class XYMediaPlayer {
    public static final int MSG_PLAYER_READY = 4097;
    public static final int MSG_PLAYER_STOPPED = 4098;
    public static final int MSG_PLAYER_RUNNING = 4099;
    public static final int MSG_PLAYER_PAUSED = 4100;
    private static final int PROGRESS_INTERVAL = 40;

    private QSessionStream mStream;
    private Handler mPlaybackHandler;
    private final Handler mClockHandler = new Handler(Looper.getMainLooper());
    private final Runnable mClockRunnable = new Runnable() {
        @Override
        public void run() {
            onClockTick();
        }
    };
    private boolean mDisplayEnabled = true;
    private int mDuration = 0;
    private int mRangeStart = 0;
    private int mRangeLength = 0;
    private int mPosition = 0;
    private boolean mPlaying = false;
    private long mPlayStartMs = 0;
    private int mPlayStartPos = 0;

    public void enableDisplay(boolean enable) {
        mDisplayEnabled = enable;
    }

    /**
     * The stream plays from initTime, over its whole length until setPlayRange says otherwise.
     */
    public synchronized void initPlayer(MSize streamSize, QSessionStream stream, Handler handler, MSize viewSize,
            int initTime, QEngine engine, Object callback, QDisplayContext displayContext) {
        mStream = stream;
        mPlaybackHandler = handler;
        mDuration = stream == null ? 0 : Math.max(0, stream.getDuration());
        mRangeStart = 0;
        mRangeLength = mDuration;
        mPosition = clamp(initTime);
        mPlaying = false;
        notifyHandler(MSG_PLAYER_READY);
    }

    /**
     * Stops and lets go of the stream and the handler.
     */
    public synchronized void uninitPlayer() {
        stopClock();
        mStream = null;
        mPlaybackHandler = null;
        mDuration = 0;
        mRangeLength = 0;
        mPosition = 0;
    }

    /**
     * Stops playing and closes the stream; the time stays where it was.
     */
    public synchronized void deactiveStream() {
        pause();
        if (mStream != null) {
            mStream.close();
            mStream = null;
        }
    }

    public synchronized void play() {
        if (mStream == null || mPlaying) {
            return;
        }
        if (mPosition >= mRangeStart + mRangeLength) {
            mPosition = mRangeStart;
        }
        mPlaying = true;
        mPlayStartMs = SystemClock.elapsedRealtime();
        mPlayStartPos = mPosition;
        mClockHandler.postDelayed(mClockRunnable, PROGRESS_INTERVAL);
    }

    public synchronized void pause() {
        if (mPlaying) {
            mPosition = getCurrentPlayerTime();
            stopClock();
            notifyHandler(MSG_PLAYER_PAUSED);
        }
    }

    public synchronized void stop() {
        if (mPlaying) {
            mPosition = getCurrentPlayerTime();
        }
        stopClock();
        notifyHandler(MSG_PLAYER_STOPPED);
    }

    public synchronized void seek(int time) {
        mPosition = clamp(time);
        mPlayStartMs = SystemClock.elapsedRealtime();
        mPlayStartPos = mPosition;
    }

    public synchronized boolean isPlaying() {
        return mPlaying;
    }

    public synchronized int getCurrentPlayerTime() {
        if (!mPlaying) {
            return mPosition;
        }
        return clamp(mPlayStartPos + (int) (SystemClock.elapsedRealtime() - mPlayStartMs));
    }

    public synchronized int getPlayerDuration() {
        return mDuration;
    }

    public synchronized Range getPlayerRange() {
        return new Range(mRangeStart, mRangeLength);
    }

    /**
     * Keeps the range within the stream; the time is moved into it.
     */
    public synchronized void setPlayRange(int start, int length) {
        mRangeStart = Math.max(0, Math.min(start, mDuration));
        mRangeLength = Math.max(0, Math.min(length, mDuration - mRangeStart));
        seek(getCurrentPlayerTime());
    }

    private int clamp(int time) {
        return Math.max(mRangeStart, Math.min(time, mRangeStart + mRangeLength));
    }

    private void stopClock() {
        mPlaying = false;
        mClockHandler.removeCallbacks(mClockRunnable);
    }

    private synchronized void onClockTick() {
        if (!mPlaying) {
            return;
        }
        int time = getCurrentPlayerTime();
        if (time >= mRangeStart + mRangeLength) {
            mPosition = mRangeStart + mRangeLength;
            stopClock();
            notifyHandler(MSG_PLAYER_STOPPED);
            return;
        }
        notifyHandler(MSG_PLAYER_RUNNING);
        mClockHandler.postDelayed(mClockRunnable, PROGRESS_INTERVAL);
    }

    private void notifyHandler(int what) {
        if (mPlaybackHandler != null) {
            Message msg = mPlaybackHandler.obtainMessage(what, getCurrentPlayerTime(), 0);
            mPlaybackHandler.sendMessage(msg);
        }
    }
}
