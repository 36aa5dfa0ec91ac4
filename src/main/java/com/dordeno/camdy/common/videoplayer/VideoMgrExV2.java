/*
 * Drives one video player and a CustomVideoView through a single Handler. Public calls and view
 * events only post messages, and the handler runs prepare, start, pause or seek when the integer
 * playerState allows it, otherwise reposting after 50 ms. setVideoPath requests preparation,
 * MgrPlayerListener marks the player prepared or complete and fires the start queued by
 * seekAndPlay, and the handler marks it started or paused. When the surface texture is destroyed,
 * the position and state are saved; when a new one arrives, they are restored by seeking, and by
 * playing again if it had been started. release drops the player and surface, while uninit only
 * resets the player.
 */
package com.dordeno.camdy.common.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.View;

import com.dordeno.camdy.common.VideoMgrEx;
import com.dordeno.camdy.ui.CustomVideoView;
import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.videoeditor.util.Utils;

import java.lang.ref.WeakReference;

/**
 * 视频播放控制管理器
 */
@SuppressLint("NewApi")
public class VideoMgrExV2 implements CustomVideoView.VideoViewListener {

    /**
     * Performs every player operation on the thread of the Looper it is built on. It holds the
     * manager and its activity weakly, so a message handled after either has been collected does
     * nothing.
     */
    static class MessageHandler extends Handler {

        private WeakReference<VideoMgrExV2> managerRef = null;

        public MessageHandler(VideoMgrExV2 manager) {
            this.managerRef = new WeakReference<VideoMgrExV2>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoMgrExV2 manager = managerRef.get();
            if (manager == null) {
                return;
            }

            Activity activity = manager.activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // Preparation runs only from INITIALIZED with an available view; otherwise it is
                // retried every RETRY_DELAY_MS, so a path set before the view is ready is prepared
                // once it becomes available.
                case MSG_PREPARE:
                    Utils.controlBackLight(true, activity);
                    if (manager.canPreparePlayback()) {
                        LogUtils.i(TAG, "player prepareAsync");
                        manager.player.setSurface(manager.surface);
                        try {
                            manager.player.prepare(manager.videoPath);
                        } catch (IllegalStateException e) {
                            LogUtils.i(TAG, "player prepareAsync failed");
                        }
                        manager.videoView.setPlayState(false);
                        // MgrPlayerListener.onPrepared moves this to PREPARED.
                        manager.playerState = PLAYER_STATE_PREPARING;
                        manager.prepareStartTime = System.currentTimeMillis();
                    } else {
                        sendEmptyMessageDelayed(MSG_PREPARE, RETRY_DELAY_MS);
                    }

                    break;

                // Start is allowed from PREPARED, PAUSED or PLAYCOMPLETE; a start sent while still
                // preparing is reposted every 50 ms until onPrepared arrives.
                case MSG_START:
                    Utils.controlBackLight(true, activity);
                    if (manager.canStartPlayback()) {
                        LogUtils.i(TAG, "player start");
                        manager.player.start();
                        manager.playerState = PLAYER_STATE_STARTED;
                        // Clearing playAfterSeek keeps a seek that completes later from queueing a
                        // second start.
                        manager.playAfterSeek = false;
                        manager.videoView.setPlayState(true);
                        manager.videoView.hideControllerDelay(0);
                        // Removing any pending tick first keeps a single progress loop running.
                        removeMessages(MSG_PROGRESS_TICK);
                        sendEmptyMessage(MSG_PROGRESS_TICK);
                        sendEmptyMessage(MSG_RENDER_CHECK);
                    } else {
                        sendEmptyMessageDelayed(MSG_START, RETRY_DELAY_MS);
                    }
                    break;
                // Pause acts only in STARTED; in any other state only the backlight call runs.
                case MSG_PAUSE:
                    Utils.controlBackLight(false, activity);
                    if (manager.isPlaying()) {
                        LogUtils.i(TAG, "player pause");
                        manager.player.pause();
                        manager.videoView.setPlayState(false);
                        manager.playerState = PLAYER_STATE_PAUSED;
                        manager.videoView.setPlayPauseBtnState(false);
                    }
                    break;
                // Seeking works from PREPARED onwards; before that, seekToDelayed reposts the same
                // position after 50 ms and replaces any other pending seek. The view's time text
                // is updated right away.
                case MSG_SEEK:
                    if (manager.canSeekPlayback()) {
                        LogUtils.i(TAG, "player seekto : " + msg.arg1);
                        manager.player.seekTo(msg.arg1);
                        manager.videoView.setTotalTime(manager.player.getDuration());
                        manager.videoView.setCurrentTime(msg.arg1);
                    } else {
                        manager.seekToDelayed(msg.arg1, RETRY_DELAY_MS);
                    }
                    break;
                // Reposts itself every second while STARTED and stops on the first tick after
                // leaving that state; the tick does nothing else.
                case MSG_PROGRESS_TICK:
                    if (manager.isPlaying()) {
                        sendEmptyMessageDelayed(MSG_PROGRESS_TICK, 1000);
                    }
                    break;
                // Reposts itself until the player position exceeds 1 and a callback is set, then
                // reports onVideoStartRender once; renderStarted stays true until release or
                // uninit clears it.
                case MSG_RENDER_CHECK:
                    long currentPos = manager.player.getCurrentPosition();
                    if(!manager.renderStarted
                            && currentPos > 1
                            && manager.videoMgrCallback != null) {
                        manager.videoMgrCallback.onVideoStartRender();
                        manager.renderStarted = true;
                        manager.renderWaitCount = 0;
                    } else {
                        if(!manager.renderStarted) {
                            sendEmptyMessageDelayed(MSG_RENDER_CHECK, 0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static final String TAG = "VideoMgrEx ";

    private static final int MSG_RESERVED_101 = 101;
    private static final int MSG_PREPARE = 102;
    private static final int MSG_START = 103;
    private static final int MSG_PAUSE = 104;
    private static final int MSG_SEEK = 105;
    private static final int MSG_PROGRESS_TICK =106;
    private static final int MSG_RENDER_CHECK = 107;

    private static final int NO_MESSAGE = 0;
    /**
     * Delay in ms before a prepare, start or seek that is not yet allowed is tried again.
     */
    private static final int RETRY_DELAY_MS = 50;

    WeakReference<Activity> activityRef = null;
    CustomVideoView videoView = null;
    MessageHandler messageHandler = null;
    /**
     * Holds one of the PLAYER_STATE_ values; it is written by the handler, MgrPlayerListener,
     * uninit and release, and checked before each handler operation.
     */
    int playerState = PLAYER_STATE_IDLE;

    private IVideoPlayer player;
    private IVideoPlayerListener playerListener;

    VideoMgrEx.VideoMgrCallback videoMgrCallback = null;
    private Surface surface = null;
    private String videoPath = null;

    private int videoWidth = 0;
    private int videoHeight = 0;

    /**
     * Captured on pause() or when the surface is destroyed, and replayed by restoreSavedState on
     * the next surface.
     */
    private int savedPosition = 0;
    private int savedState = PLAYER_STATE_IDLE;
    private int renderWaitCount;
    private long prepareStartTime;

    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_INITIALIZED = 2;
    public static final int PLAYER_STATE_PREPARING = 3;
    public static final int PLAYER_STATE_PREPARED = 4;
    public static final int PLAYER_STATE_STARTED = 5;
    public static final int PLAYER_STATE_PAUSED = 6;
    public static final int PLAYER_STATE_STOPPED = 7;
    public static final int PLAYER_STATE_PLAYCOMPLETE = 8;

    private boolean seekPending = false;
    volatile boolean playAfterSeek = false;
    private boolean autoPlay = true;
    private boolean renderStarted = false;

    /**
     * Read by MgrPlayerListener on completion: when true, playback restarts from 0 instead of
     * stopping the view.
     */
    boolean looping = false;
    private boolean released = false;

    /**
     * setVideoView must be called before setVideoPath, which needs a surface, and before any
     * handler message runs, because the handler reads videoView.
     */
    public VideoMgrExV2(Activity activity, VideoMgrEx.StateChangeListener playerDoubleClickListener) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.messageHandler = new MessageHandler(this);
        this.playerListener = new MgrPlayerListener(this);
        this.stateChangeListener = playerDoubleClickListener;
        this.player = new ExoVideoPlayer(activity);

        player.setListener(playerListener);
        player.reset();
    }

    public void setVideoView(CustomVideoView videoView) {
        this.videoView = videoView;
        this.surface = videoView.getSurface();
        this.videoView.setVideoViewListener(this);
    }

    public void setVideoMgrCallback(VideoMgrEx.VideoMgrCallback callback) {
        videoMgrCallback = callback;
    }

    /**
     * Returns false without changing anything when the path, player or surface is missing;
     * otherwise it stores the size, marks the state INITIALIZED and queues preparation.
     */
    public boolean setVideoPath(String filePath, int videoWidth, int videoHeight) {
        LogUtils.i(TAG, "filePath: " + filePath);
        if (filePath == null || player == null || surface == null) {
            return false;
        }

        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        videoPath = filePath;
        playerState = PLAYER_STATE_INITIALIZED;
        messageHandler.sendEmptyMessage(MSG_PREPARE);

        return true;
    }

    private boolean canStartPlayback() {
        return (playerState == PLAYER_STATE_PREPARED
                || playerState == PLAYER_STATE_PAUSED
                || playerState == PLAYER_STATE_PLAYCOMPLETE)
                && videoView.isAvailable();
    }

    private boolean canSeekPlayback() {
        return videoView.isAvailable()
                && (playerState == PLAYER_STATE_PREPARED
                    || playerState == PLAYER_STATE_STARTED
                    || playerState == PLAYER_STATE_PAUSED
                    || playerState == PLAYER_STATE_PLAYCOMPLETE);
    }

    private boolean canPreparePlayback() {
        return playerState == PLAYER_STATE_INITIALIZED && videoView.isAvailable();
    }


    private boolean isPlaying() {
        return playerState == PLAYER_STATE_STARTED;
    }

    /**
     * Playback starts only when onSeekComplete sees the flag; playAfterSeek stays set until a
     * start runs or the seek completes.
     */
    public void seekAndPlay(int position){
        LogUtils.i(TAG, "seek and play : " + position);
        seekTo(position);
        playAfterSeek = true;
    }

    /**
     * Removing pending seeks first collapses rapid calls to the last position; for example, seeks
     * to 1000 then 2000 before the handler runs leave only 2000.
     */
    public void seekTo(int pos) {
        messageHandler.removeMessages(MSG_SEEK);
        Message msg = new Message();
        msg.what = MSG_SEEK;
        msg.arg1 = pos;
        messageHandler.sendMessage(msg);
    }

    private void seekToDelayed(int pos, int delayMillis) {
        messageHandler.removeMessages(MSG_SEEK);
        Message msg = new Message();
        msg.what = MSG_SEEK;
        msg.arg1 = pos;
        messageHandler.sendMessageDelayed(msg, delayMillis);
    }

    public void startVideo() {
        messageHandler.sendEmptyMessage(MSG_START);
    }

    /**
     * The argument is used as the delay in milliseconds before the start message is handled.
     */
    public void startVideo(int duration) {
        messageHandler.sendEmptyMessageDelayed(MSG_START, duration);
    }

    public void pauseVideo() {
        messageHandler.sendEmptyMessage(MSG_PAUSE);
    }

    /**
     * Asks the player directly instead of playerState, so the result can differ from isPlaying
     * while a start or pause message is still queued.
     */
    public boolean isVideoPlaying() {
        return player.isPlaying();
    }

    public int getPosition() {
        return player.getCurrentPosition();
    }

    /**
     * PREPARED counts as paused, so a video that is prepared but not yet started returns true.
     */
    public boolean isPaused() {
        return playerState == PLAYER_STATE_PAUSED || playerState == PLAYER_STATE_PLAYCOMPLETE || playerState == PLAYER_STATE_PREPARED;
    }

    public void resetVideoUri() {
        videoPath = null;
    }

    /**
     * Clears all queued messages before nulling the player, so no handler case runs against it
     * afterwards.
     */
    public void release() {
        LogUtils.i(TAG, "release : " + player);
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }

        if (player != null) {
            player.release();
            player = null;
        }

        if (videoView != null) {
            videoView.setPlayState(false);
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        playerState = PLAYER_STATE_IDLE;
        renderStarted = false;

        System.gc();
    }

    /**
     * Unlike release, this keeps the player and surface, so a later setVideoPath can prepare
     * again; it does nothing once the activity is gone.
     */
    public void uninit() {
        Activity tempActivity = activityRef.get();
        if (tempActivity == null) {
            return;
        }

        Utils.controlBackLight(false, tempActivity);
        LogUtils.i(TAG, "uninit");
        messageHandler.removeCallbacksAndMessages(null);

        if (player != null) {
            player.reset();
        }

        videoView.setPlayState(false);
        playerState = PLAYER_STATE_IDLE;
        renderStarted = false;
    }

    /**
     * Before preparation finishes, and with a callback set, pausing cancels the load through
     * uninit and onVideoPrepareCanceled. Otherwise it queues a pause and records the current
     * position as a paused state to restore.
     */
    public void pause() {
        LogUtils.i(TAG, "pause");
        if (!hasPlayableState() && videoMgrCallback != null) {
            uninit();
            videoMgrCallback.onVideoPrepareCanceled();
        } else {
            messageHandler.sendEmptyMessage(MSG_PAUSE);
            if (player != null) {
                savedPosition = player.getCurrentPosition();
                savedState = PLAYER_STATE_PAUSED;
            }
        }
    }

    private boolean hasPlayableState() {
        return playerState == PLAYER_STATE_PREPARED
                || playerState == PLAYER_STATE_STARTED
                || playerState == PLAYER_STATE_PAUSED
                || playerState == PLAYER_STATE_PLAYCOMPLETE;
    }

    /**
     * Restores the saved position on the new surface and, if playback was STARTED when the old
     * surface went away, resumes it through seekAndPlay.
     */
    @Override
    public void onSurfaceTextureAvailable(Surface surface) {
        if (player == null) {
            return;
        }

        this.surface = surface;
        player.setSurface(this.surface);
        restoreSavedState();
        if (videoMgrCallback != null) {
            videoMgrCallback.onVideoSurfaceAvailable();
        }
    }



    /**
     * Only states with a loaded video are restored; IDLE, INITIALIZED, PREPARING and STOPPED
     * restore nothing.
     */
    private void restoreSavedState() {
        switch (savedState) {
            case PLAYER_STATE_PLAYCOMPLETE:
            case PLAYER_STATE_PAUSED:
            case PLAYER_STATE_PREPARED:
                seekTo(savedPosition);
                break;

            case PLAYER_STATE_STARTED:
                seekAndPlay(savedPosition);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPlayClick() {
        messageHandler.sendEmptyMessage(MSG_START);
        if (videoMgrCallback != null) {
            videoMgrCallback.onVideoStarted();
        }
    }

    @Override
    public void onPauseClick() {
        // A manual pause also cancels the app-wide auto-play request.
        JallaRixApp.getInstance().getAppMiscListener().cancelVideoAutoPlayCommend();
        messageHandler.sendEmptyMessage(MSG_PAUSE);

    }

    @Override
    public void onSeekChanged(int pos) {
        LogUtils.i(TAG, "seek to : " + pos);
        seekTo(pos);
    }

    /**
     * Saves the position and the exact state, so restoreSavedState can either resume playback or
     * only reposition; queued messages are cleared only while a surface is held.
     */
    @Override
    public void onSurfaceTextureDestroyed(Surface surface) {
        if(player != null) {
            savedPosition = player.getCurrentPosition();
            savedState = playerState;
            player.stop();
        }

        if(videoMgrCallback != null) {
            videoMgrCallback.onVideoSurfaceDestory();
        }

        if (this.surface != null) {
            messageHandler.removeCallbacksAndMessages(null);
            this.surface.release();
        }
    }

    /**
     * Withdraws a pause that is queued but not yet handled; a pause that has already run is not
     * undone.
     */
    public void cancelPause() {
        if (messageHandler != null && messageHandler.hasMessages(MSG_PAUSE)) {
            messageHandler.removeMessages(MSG_PAUSE);
        }
    }
    /**
     * Refreshes the time text only while the player reports that it is playing.
     */
    @Override
    public void onControllerShown() {
        if(player != null && player.isPlaying()) {
            int pos = player.getCurrentPosition();
            videoView.setCurrentTime(pos);
        }
    }

    private VideoMgrEx.StateChangeListener stateChangeListener;

    public void setStateChangeListener(VideoMgrEx.StateChangeListener listener) {
        stateChangeListener = listener;
    }

    public void setVideoViewLayout(View v) {
        setVideoView((CustomVideoView) v);
    }

    /**
     * Requires setVideoView first; setVideoSource reuses the stored size.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        videoView.setTextureViewSize(videoWidth, videoHeight);
    }

    /**
     * Uses the size from the last setVideoSize or setVideoPath call.
     */
    public boolean setVideoSource(String videoUri) {
        return setVideoPath(videoUri, videoWidth, videoHeight);
    }

    public void playVideo() {
        seekAndPlay(0);
    }

    public void playContinue() {
        startVideo();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Forwards double taps to the listener given at construction or through
     * setStateChangeListener, and returns false when none is set.
     */
    @Override
    public boolean onDoubleClick() {
        if (stateChangeListener != null) {
            return stateChangeListener.onDoubleClick();
        }
        return false;
    }
}
