/*
 * Drives playback of the project's storyboard in an activity whose whole content is one
 * SurfaceView. onCreate takes the current storyboard and lets the subclass adjust it before any
 * player exists. Every usable surfaceChanged tears down the previous player and stream and builds
 * new ones at the surface's size. PlayerHandler forwards player state messages to the abstract
 * callbacks on the main thread. The player and stream are released when the surface is destroyed
 * and again in onDestroy.
 */
package com.dordeno.jallarix.videoeditor.advanceedit;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.ProjectMgr;
import com.dordeno.jallarix.videoeditor.framework.XYMediaPlayer;
import com.dordeno.jallarix.videoeditor.util.Utils;

import java.lang.ref.WeakReference;

import jallarix.engine.QEngine;
import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.storyboard.QStoryboard;

/**
 * An editor screen that plays the current project's storyboard on a surface. The subclass adjusts
 * the storyboard first, says when the surface is ready to play on and from which time, hears the
 * player's states and what to do when the screen finishes.
 */
public abstract class AdvanceBaseEditActivity extends Activity implements SurfaceHolder.Callback {
    protected QStoryboard mStoryBoard;
    protected XYMediaPlayer mXYMediaPlayer;
    protected SurfaceView mSurfaceView;
    private QSessionStream mStream;
    private final Handler mPlayerHandler = new PlayerHandler(this);

    protected abstract void customizeInitStoryboard();

    protected abstract int getPlayerInitTime();

    protected abstract boolean isSurfaceChangeReady();

    protected abstract int onPlayerReady(int time);

    protected abstract int onPlayerPlaying(int time);

    protected abstract int onPlayerPause(int time);

    protected abstract int onPlayerStop(int time);

    protected abstract void onActivityFinish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The storyboard is shared through ProjectMgr, so the subclass's customizeInitStoryboard
        // changes apply to that shared object. It runs before the surface exists, so the first
        // stream already reflects them.
        mStoryBoard = ProjectMgr.getInstance().getCurrentStoryBoard();
        customizeInitStoryboard();
        mSurfaceView = new SurfaceView(this);
        mSurfaceView.getHolder().addCallback(this);
        setContentView(mSurfaceView);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * A ready surface gets a new player on it.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // No player is made until the subclass reports it is ready, a storyboard exists and the
        // surface has a positive size; a later surfaceChanged can try again.
        if (!isSurfaceChangeReady() || mStoryBoard == null || width <= 0 || height <= 0) {
            return;
        }
        // Each size or format change releases the old player and stream first, so only one of each
        // is alive.
        releasePlayer();
        QEngine engine = JallaRixApp.getInstance().getmAppContext().getmVEEngine();
        QDisplayContext displayContext = Utils.getDisplayContext(width, height, 1, holder);
        mStream = Utils.createStream(1, mStoryBoard, width, height, new QRange(0, -1), null, displayContext, 4);
        // If stream creation fails, no player is created, and mXYMediaPlayer stays null from
        // releasePlayer.
        if (mStream == null) {
            return;
        }
        MSize size = new MSize(width, height);
        mXYMediaPlayer = new XYMediaPlayer();
        // The player starts at the time the subclass gives and posts its state changes to
        // mPlayerHandler.
        mXYMediaPlayer.initPlayer(size, mStream, mPlayerHandler, size, getPlayerInitTime(), engine, null,
                displayContext);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mXYMediaPlayer != null) {
            // The player is uninitialized before the stream it was given is released, and both
            // fields are nulled, so repeated calls are harmless.
            mXYMediaPlayer.uninitPlayer();
            mXYMediaPlayer = null;
        }
        if (mStream != null) {
            Utils.releaseStream(mStream);
            mStream = null;
        }
    }

    @Override
    public void finish() {
        // The subclass hook runs while the activity is still live, before the platform's finish.
        onActivityFinish();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        // Drops pending player messages so no subclass callback runs after destruction.
        mPlayerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static class PlayerHandler extends Handler {
        /**
         * A weak reference, so pending messages do not keep a finished activity reachable.
         */
        private final WeakReference<AdvanceBaseEditActivity> mRef;

        PlayerHandler(AdvanceBaseEditActivity activity) {
            super(Looper.getMainLooper());
            mRef = new WeakReference<AdvanceBaseEditActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AdvanceBaseEditActivity activity = mRef.get();
            if (activity == null) {
                return;
            }
            // arg1 carries the player time passed to the callback; the callbacks' int results are
            // not used, and other message kinds are ignored.
            switch (msg.what) {
                case XYMediaPlayer.MSG_PLAYER_READY:
                    activity.onPlayerReady(msg.arg1);
                    break;
                case XYMediaPlayer.MSG_PLAYER_RUNNING:
                    activity.onPlayerPlaying(msg.arg1);
                    break;
                case XYMediaPlayer.MSG_PLAYER_PAUSED:
                    activity.onPlayerPause(msg.arg1);
                    break;
                case XYMediaPlayer.MSG_PLAYER_STOPPED:
                    activity.onPlayerStop(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }
}
