package com.dordeno.jallarix.videoeditor.framework;

/**
 * Seeks the player off the caller's thread while the user drags over the timeline. Only the latest
 * wanted time is kept, so a fast drag skips the times it has passed; once no newer time waits, the
 * listener hears that seeking has caught up.
 */
public class PlayerSeekThread extends Thread {

    public interface OnSeekListener {
        void onSeekFinish();
    }

    private final XYMediaPlayer mPlayer;
    private final OnSeekListener mListener;
    private int mPendingTime = -1;
    private boolean mRunning = true;

    public PlayerSeekThread(XYMediaPlayer player, OnSeekListener listener) {
        super("PlayerSeekThread");
        mPlayer = player;
        mListener = listener;
    }

    public synchronized void seekTo(int time) {
        mPendingTime = time;
        notifyAll();
    }

    public synchronized void finish() {
        mRunning = false;
        notifyAll();
    }

    @Override
    public void run() {
        while (true) {
            int time;
            synchronized (this) {
                while (mRunning && mPendingTime < 0) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!mRunning) {
                    return;
                }
                time = mPendingTime;
                mPendingTime = -1;
            }
            if (mPlayer != null) {
                mPlayer.seek(time);
            }
            boolean caughtUp;
            synchronized (this) {
                caughtUp = mPendingTime < 0;
            }
            if (caughtUp && mListener != null) {
                mListener.onSeekFinish();
            }
        }
    }
}
