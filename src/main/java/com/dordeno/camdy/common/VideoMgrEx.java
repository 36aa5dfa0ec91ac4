/*
 * Drives one MediaPlayer that renders into a CustomVideoView's surface, and tracks the player's
 * lifecycle itself in playerState. Public calls such as startVideo, pauseVideo and seekTo only
 * post messages to MessageHandler. The handler re-posts prepare, start and seek every 50 ms until
 * the tracked state and the view's surface allow them, so commands may be issued before
 * preparation ends. Setting a source registers the listener classes, which update the shared state
 * fields and forward events to VideoMgrCallback. setVideoView must come before a source is set,
 * and losing the surface saves position and state for the next surface to restore.
 */
package com.dordeno.camdy.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.View;

import com.dordeno.camdy.ui.CustomVideoView;
import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.videoeditor.util.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 视频播放控制器
 */
@SuppressLint("NewApi")
public class VideoMgrEx implements CustomVideoView.VideoViewListener {
    private static final String TAG = "VideoMgrEx ";
    /**
     * Lifecycle states held in playerState; the can* checks and the handler cases choose what to
     * do by them.
     */
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_INITIALIZED = 2;
    public static final int PLAYER_STATE_PREPARING = 3;
    public static final int PLAYER_STATE_PREPARED = 4;
    public static final int PLAYER_STATE_STARTED = 5;
    public static final int PLAYER_STATE_PAUSED = 6;
    public static final int PLAYER_STATE_STOPPED = 7;
    public static final int PLAYER_STATE_PLAYCOMPLETE = 8;
    private static final int MSG_UNUSED_101 = 101;
    /**
     * Message codes handled by MessageHandler; the seek message carries its target position in
     * arg1.
     */
    private static final int MSG_PREPARE = 102;
    private static final int MSG_START = 103;
    private static final int MSG_PAUSE = 104;
    private static final int MSG_SEEK = 105;
    private static final int MSG_CHECK_PLAYING = 106;
    private static final int MSG_CHECK_RENDER = 107;
    private static final int MSG_PROGRESS = 108;
    /**
     * Milliseconds to wait before a blocked prepare, start or seek message is posted again.
     */
    private static final int RETRY_DELAY = 50;
    /**
     * Requested display size; PreparedListener sizes the texture view only when both values are
     * positive.
     */
    int videoWidth = 0;
    int videoHeight = 0;

    /**
     * Held weakly so this manager does not keep the activity alive; handler work and completion
     * handling stop once it is collected.
     */
    WeakReference<Activity> mActivityRef = null;
    private MediaPlayer mediaPlayer = null;

    /**
     * Written by the handler and by the listeners, and read by the can* checks to decide whether a
     * queued action may run.
     */
    int playerState = PLAYER_STATE_IDLE;
    /**
     * Set by seekAndPlay and cleared either by SeekCompleteListener after it queues the start, or
     * by a start that runs first.
     */
    volatile boolean playAfterSeek = false;
    /**
     * True once the first frame is known to be shown, whether from InfoListener or from render
     * polling; release and uninit reset it.
     */
    boolean renderStarted = false;
    boolean looping = false;
    private boolean fineSeekAble = false;

    CustomVideoView videoView = null;
    private String videoPath = null;
    VideoMgrCallback callback = null;
    private Surface mSurface = null;
    /**
     * Captured when the surface is destroyed or pause is called; resumeSavedState replays them
     * when a new surface arrives, and the initial idle state replays nothing.
     */
    private int savedPosition = 0;
    private int mDuration = 0;
    private int savedState = PLAYER_STATE_IDLE;
    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that constructs this object.
     */
    MessageHandler messageHandler = new MessageHandler(this);
    private StateChangeListener stateChangeListener;

    /**
     * Runs every player command on the handler thread and holds the manager weakly, so queued
     * messages do not keep it alive. Messages are ignored once the manager or its activity is
     * gone.
     */
    static class MessageHandler extends Handler {
        private WeakReference<VideoMgrEx> owner = null;

        public MessageHandler(VideoMgrEx mgr) {
            owner = new WeakReference<VideoMgrEx>(mgr);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoMgrEx mgr = owner.get();
            if (mgr != null) {
                Activity activity = mgr.mActivityRef.get();
                if(activity != null){
                    switch (msg.what) {
                        case MSG_PREPARE:
                            Utils.controlBackLight(true, activity);
                            // Until a source is set and the view's surface is available, the
                            // prepare is re-posted every RETRY_DELAY ms.
                            if (mgr.canPrepare()) {
                                LogUtils.i(TAG, "player prepareAsync");
                                // Binds the surface held now, which onSurfaceTextureAvailable may
                                // have replaced since the source was set.
                                mgr.mediaPlayer.setSurface(mgr.mSurface);
                                try {
                                    mgr.mediaPlayer.prepareAsync();
                                } catch (IllegalStateException e) {
                                    LogUtils.i(TAG, "player prepareAsync failed");
                                }
                                mgr.videoView.setPlayState(false);
                                // PreparedListener moves the state on to prepared when preparation
                                // completes.
                                mgr.playerState = PLAYER_STATE_PREPARING;
                            } else {
                                sendEmptyMessageDelayed(MSG_PREPARE, RETRY_DELAY);
                            }
                            break;
                        case MSG_START:
                            // A start while the player is already playing is ignored, so repeated
                            // start requests have no effect.
                            if (!mgr.isVideoPlaying()) {
                                Utils.controlBackLight(true, activity);
                                // If the state is not prepared, paused or completed, or the
                                // surface is not available, the start retries after RETRY_DELAY
                                // ms; a start sent early therefore waits for preparation.
                                if (mgr.canStart()) {
                                    mgr.callback.setProgressMax(mgr.mediaPlayer.getDuration());
                                    LogUtils.i(TAG, "player start");
                                    mgr.mediaPlayer.start();
                                    mgr.playerState = PLAYER_STATE_STARTED;
                                    // Clears the seek-then-play flag so that a later seek
                                    // completion does not queue a second start.
                                    mgr.playAfterSeek = false;
                                    mgr.videoView.setPlayState(true);
                                    mgr.videoView.setFitOutCenter();
                                    mgr.videoView.hideControllerDelay(0);

                                    removeMessages(MSG_CHECK_PLAYING);
                                    sendEmptyMessage(MSG_CHECK_PLAYING);
                                    // Begins polling the position until the first frame counts as
                                    // rendered.
                                    sendEmptyMessage(MSG_CHECK_RENDER);

                                } else {
                                    sendEmptyMessageDelayed(MSG_START, RETRY_DELAY);
                                }
                            }
                            break;
                        case MSG_PAUSE:
                            Utils.controlBackLight(false, activity);
                            LogUtils.i(TAG, "player pause");
                            mgr.mediaPlayer.pause();
                            mgr.videoView.setPlayState(false);
                            mgr.playerState = PLAYER_STATE_PAUSED;
                            mgr.videoView.setPlayPauseBtnState(false);
                            break;
                        case MSG_SEEK:
                            // Seeks only after preparation and with an available surface.
                            // Otherwise the same position is re-queued after RETRY_DELAY ms,
                            // replacing any other pending seek.
                            if (mgr.canSeek()) {
                                LogUtils.i(TAG, "player seekto : " + msg.arg1);
                                mgr.mediaPlayer.seekTo(msg.arg1);
                                mgr.videoView.setTotalTime(mgr.mediaPlayer.getDuration());
                                mgr.videoView.setCurrentTime(msg.arg1);
                            } else {
                                mgr.seekDelayed(msg.arg1, RETRY_DELAY);
                            }

                            break;
                        case MSG_CHECK_PLAYING:
                            if (mgr.isPlaying()) {
                            }
                            break;
                        case MSG_CHECK_RENDER:
                            int pos = mgr.mediaPlayer.getCurrentPosition();
                            // A position past 1 ms counts as a shown frame. Until then the message
                            // re-posts itself with no delay. With no callback, polling continues
                            // until InfoListener sets renderStarted.
                            if (!mgr.renderStarted && pos > 1 && mgr.callback != null) {
                                mgr.callback.onVideoStartRender();
                                mgr.renderStarted = true;
                            } else if (!mgr.renderStarted) {
                                sendEmptyMessageDelayed(MSG_CHECK_RENDER, 0);
                            }
                            break;
                        case MSG_PROGRESS:
                            if (mgr.mediaPlayer == null) {
                                sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                                return;
                            }
                            try {
                                if (mgr.mediaPlayer.isPlaying()) {
                                    int totalDuration= mgr.getDuration();
                                // Reports the remaining share of the video as a percentage:
                                // position 30000 of 120000 ms gives round((1 - 0.25) * 100) = 75.
                                // Polling runs every 100 ms while playing and every 1000 ms
                                // otherwise; an exception ends the chain because nothing is
                                // re-posted.
                                int progress = (int) Math.round((1.0 - (double) mgr.getPosition() / totalDuration) * 100);
                                mgr.callback.onVideoPlayProgress(progress);
                                    sendEmptyMessageDelayed(MSG_PROGRESS, 100);
                                }  else {
                                    sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                                }
                            } catch (Exception ex) {

                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * One instance of each listener is shared by every source, and each is registered again on
     * every setVideoPath or setVideoFileDescriptor call.
     */
    private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
    private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new BufferingUpdateListener(this);

    private MediaPlayer.OnInfoListener infoListener = new InfoListener(this);

    /**
     * Creates and resets the player at once; it stays idle until a source is set and a surface is
     * available.
     */
    public VideoMgrEx(Activity activity, StateChangeListener stateChangeListener) {
        mActivityRef = new WeakReference<>(activity);
        this.stateChangeListener = stateChangeListener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
    }

    /**
     * Takes the view's current surface and registers for its surface and control events; setting a
     * source returns false while no surface is held.
     */
    public void setVideoView(CustomVideoView videoTextureView) {
        videoView = videoTextureView;
        mSurface = videoView.getSurface();
        videoView.setVideoViewListener(this);
    }

    public void setVideoMgrCallback(VideoMgrCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns true once prepare is queued. A source set already (IllegalStateException, as when
     * startVideo follows prepareVideo or resumes with the same url) also returns true, since the
     * prepare queued for it stands. Any other failure of setDataSource returns false and queues
     * nothing.
     */
    public boolean setVideoPath(String filePath, int width, int height) {
        LogUtils.i(TAG, "filePath: " + filePath);
        boolean result = false;
        // Without a surface, from setVideoView or onSurfaceTextureAvailable, nothing changes and
        // false is returned.
        if (filePath != null && mediaPlayer != null && mSurface != null) {
            videoWidth = width;
            videoHeight = height;
            videoPath = filePath;
            try {
                // Listeners are attached before the source so they are in place when the queued
                // prepare runs.
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
                mediaPlayer.setOnInfoListener(infoListener);
                mediaPlayer.setDataSource(filePath);
                playerState = PLAYER_STATE_INITIALIZED;
                // The prepare is queued rather than run here, so it waits in the handler until the
                // surface is available.
                messageHandler.sendEmptyMessage(MSG_PREPARE);
                result = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Follows the same flow as setVideoPath, but plays only the byte range given by the
     * descriptor's start offset and length; width, height and videoPath keep their earlier values.
     */
    public boolean setVideoFileDescriptor(AssetFileDescriptor fd) {
        LogUtils.i(TAG, "setVideoFileDescriptor : " + (fd != null ? fd.getFileDescriptor().toString() : null));
        boolean result = false;
        if (fd != null && mediaPlayer != null && mSurface != null) {
            try {
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
                mediaPlayer.setOnInfoListener(infoListener);
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                playerState = PLAYER_STATE_INITIALIZED;
                messageHandler.sendEmptyMessage(MSG_PREPARE);
                result = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Start needs the prepared, paused or completed state and an available surface.
     */
    private boolean canStart() {
        return (playerState == PLAYER_STATE_PREPARED
                || playerState == PLAYER_STATE_PAUSED
                || playerState == PLAYER_STATE_PLAYCOMPLETE)
                && videoView.isAvailable();
    }

    /**
     * Seeking is allowed in any state after preparation, including while started.
     */
    private boolean canSeek() {
        return videoView.isAvailable() && (playerState == PLAYER_STATE_PREPARED
                || playerState == PLAYER_STATE_STARTED
                || playerState == PLAYER_STATE_PAUSED
                || playerState == PLAYER_STATE_PLAYCOMPLETE);
    }

    /**
     * Prepare is allowed only from the initialized state that setting a source sets, and only with
     * an available surface.
     */
    private boolean canPrepare() {
        return playerState == PLAYER_STATE_INITIALIZED && videoView.isAvailable();
    }

    /**
     * Reads the tracked state, whereas isVideoPlaying asks the player itself.
     */
    private boolean isPlaying() {
        return playerState == PLAYER_STATE_STARTED;
    }


    //seek然后继续播放
    public void seekAndPlay(int position) {
        LogUtils.i(TAG, "seek and play : " + position);
        seekTo(position);
        // SeekCompleteListener reads this flag when the seek finishes and then queues the start.
        playAfterSeek = true;
    }

    //seek到指定位置
    public void seekTo(int position) {
        // Drops any pending seek so that only the latest position is applied, for example while
        // the seek bar is dragged.
        messageHandler.removeMessages(MSG_SEEK);
        Message message = new Message();
        message.what = MSG_SEEK;
        message.arg1 = position;
        messageHandler.sendMessage(message);
    }

    private void seekDelayed(int position, int delay) {
        messageHandler.removeMessages(MSG_SEEK);
        Message message = new Message();
        message.what = MSG_SEEK;
        message.arg1 = position;
        messageHandler.sendMessageDelayed(message, delay);
    }

    //开始播放
    public void startVideo() {
        messageHandler.sendEmptyMessage(MSG_START);
    }

    //延时startvideo
    public void startVideo(int delay) {
        messageHandler.sendEmptyMessageDelayed(MSG_START, delay);
    }

    public void pauseVideo() {
        messageHandler.sendEmptyMessage(MSG_PAUSE);
    }

    /**
     * Precondition: call only before release, because release sets the player to null; getPosition
     * and getDuration have the same precondition.
     */
    public boolean isVideoPlaying() {
        boolean result = false;
        result = mediaPlayer.isPlaying();
        return result;
    }

    public int getPosition() {
        int result = 0;
        result = mediaPlayer.getCurrentPosition();
        return result;
    }

    //得到视频长度
    public int getDuration() {
        int result = 0;
        result = mediaPlayer.getDuration();
        return result;
    }

    //视频是否处于暂停状态
    public boolean isPaused() {
        // Prepared and completed count as paused here because neither is playing.
        return playerState == PLAYER_STATE_PAUSED
                || playerState == PLAYER_STATE_PLAYCOMPLETE
                || playerState == PLAYER_STATE_PREPARED;
    }

    //让videourl为空
    public void resetVideoUri() {
        // Clears only the stored path; the player keeps its source.
        videoPath = null;
    }

    /**
     * Final teardown. Queued messages are cleared first so that no handler case touches the player
     * after it is released; then the player and surface are released and the flags reset. Setting
     * a source afterwards returns false because the player is gone.
     */
    public void release() {
        LogUtils.i(TAG, "release : " + mediaPlayer);
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoView != null) {
            videoView.setPlayState(false);
            videoView.invalidate();
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }

        playerState = PLAYER_STATE_IDLE;
        renderStarted = false;
        System.gc();
    }

    /**
     * Resets the player to idle so it can be used again, unlike release, and drops queued
     * commands. Nothing happens once the activity is gone.
     */
    public void uninit() {
        Activity activity = mActivityRef.get();
        if(activity != null){
            Utils.controlBackLight(false, activity);
            LogUtils.i(TAG, "uninit");
            messageHandler.removeCallbacksAndMessages(null);
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            videoView.setPlayState(false);
            playerState = PLAYER_STATE_IDLE;
            renderStarted = false;
        }
    }

    public void pause() {
        LogUtils.i(TAG, "pause");
        // Before preparation completes, and with a callback set, the pending preparation is
        // cancelled through uninit and reported. In every other case a pause is queued and the
        // position saved, so that a later surface restore seeks back there in the paused state.
        boolean mustPause = canPause();
        if (!mustPause && callback != null) {
            uninit();
            callback.onVideoPrepareCanceled();
        } else {
            messageHandler.sendEmptyMessage(MSG_PAUSE);
            if (mediaPlayer != null) {
                savedPosition = mediaPlayer.getCurrentPosition();
                savedState = PLAYER_STATE_PAUSED;
            }
        }
    }

    private boolean canPause() {
        return playerState == PLAYER_STATE_PREPARED ||
                playerState == PLAYER_STATE_STARTED ||
                playerState == PLAYER_STATE_PAUSED ||
                playerState == PLAYER_STATE_PLAYCOMPLETE;
    }

    //TextureView回调，在可用时被调用
    @Override
    public void onSurfaceTextureAvailable(Surface surface) {
        // Rebinds the new surface and replays the state saved at destruction. The player was reset
        // then, so the replayed seek keeps retrying until the player is prepared again.
        if (mediaPlayer != null) {
            mSurface = surface;
            mediaPlayer.setSurface(mSurface);
            resumeSavedState();
            if (callback != null) {
                callback.onVideoSurfaceAvailable();
            }
        }
    }

    //playstate状态恢复
    private void resumeSavedState() {
        // Non-playing states restore only the position; the started state also resumes playback
        // through seekAndPlay.
        switch (savedState) {
            case PLAYER_STATE_PREPARED:
            case PLAYER_STATE_PAUSED:
            case PLAYER_STATE_PLAYCOMPLETE:
                seekTo(savedPosition);
                break;
            case PLAYER_STATE_STARTED:
                seekAndPlay(savedPosition);
                break;
            case PLAYER_STATE_IDLE:
            default:
                break;
        }
    }

    //点击开始播放按钮
    @Override
    public void onPlayClick() {
        // The callback hears about the start at once, before the queued start actually runs.
        messageHandler.sendEmptyMessage(MSG_START);
        if (callback != null) {
            callback.onVideoStarted();
        }
    }

    //点击暂停按钮
    @Override
    public void onPauseClick() {
        // Asks the app's misc listener to cancel auto-play before queueing the pause.
        JallaRixApp.getInstance().getAppMiscListener().cancelVideoAutoPlayCommend();
        messageHandler.sendEmptyMessage(MSG_PAUSE);
    }

    //seekbar变化
    @Override
    public void onSeekChanged(int progress) {
        LogUtils.i(TAG, "seek to : " + progress);
        seekTo(progress);
    }

    //TextureView回调，在销毁时被调用
    @Override
    public void onSurfaceTextureDestroyed(Surface surface) {
        // Saves position and state, then stops and resets the player to idle, so a source must be
        // set again before playback; onSurfaceTextureAvailable later replays the saved values.
        if (mediaPlayer != null) {
            savedPosition = mediaPlayer.getCurrentPosition();
            savedState = playerState;
            mediaPlayer.stop();
            mediaPlayer.reset();
            playerState = PLAYER_STATE_IDLE;
        }
        if (callback != null) {
            callback.onVideoSurfaceDestory();
        }
        if (mSurface != null) {
            //释放掉
            messageHandler.removeCallbacksAndMessages(null);
            mSurface.release();
        }
    }

    /**
     * Seeks to the position and plays once the seek completes; the position is also stored so that
     * a surface restore returns there.
     */
    public void resume(int savedPosition) {
        seekAndPlay(savedPosition);
        this.savedPosition = savedPosition;
    }

    /**
     * Removes a pause that is still waiting in the queue; a pause that has already run is not
     * undone.
     */
    public void cancelPause() {
        if (messageHandler != null && messageHandler.hasMessages(MSG_PAUSE)) {
            messageHandler.removeMessages(MSG_PAUSE);
        }
    }

    @Override
    public void onControllerShown() {
        //控制条显示时刷新时间
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int position = mediaPlayer.getCurrentPosition();
            videoView.setCurrentTime(position);
        }
    }

    /**
     * UI events; onVideoPlayProgress receives the remaining percentage computed in MessageHandler,
     * not the elapsed percentage.
     */
    public interface VideoMgrCallback {
        void onVideoStarted();

        void onVideoReset();

        void setProgressMax(int progressMax);

        void onVideoStartRender();

        void onVideoBufferingStart();

        void onVideoBufferingEnd();

        void onVideoPrepared(MediaPlayer mp);

        void onVideoSurfaceAvailable();

        void onVideoSurfaceDestory();

        void onVideoPrepareCanceled();

        //播放进度
        void onVideoPlayProgress(int progress);

        void onVideoPlayCompletion(boolean isLooping);
    }

    /**
     * This class calls only onDoubleClick, and does so through its own onDoubleClick.
     */
    public interface StateChangeListener {
        void onFullScreenClick();

        void hideView();

        void showView();

        void onStateChanged(int positionState);

        void onPositionChanged(int position);

        boolean onDoubleClick();
    }


    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * The view must be a CustomVideoView, because any other View fails the cast.
     */
    public void setVideoViewLayout(View view) {
        setVideoView((CustomVideoView) view);
    }

    /**
     * Also applies the size to the view at once, so setVideoView must come first because videoView
     * starts null.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        videoView.setTextureViewSize(videoWidth,videoHeight);
    }

    /**
     * Uses the size from setVideoSize or from the previous setVideoPath.
     */
    public boolean setVideoSource(String videoPath) {
        return setVideoPath(videoPath, videoWidth, videoHeight);
    }

    /**
     * Plays from the start by seeking to 0; the start follows when the seek completes.
     */
    public void playVideo() {
        seekAndPlay(0);
    }

    public void playContinue() {
        startVideo();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean onDoubleClick() {
        // Returns false when no state listener is set.
        return stateChangeListener != null ? stateChangeListener.onDoubleClick() : false;
    }

    public void setFineSeekAble(boolean fineSeekAble) {
        this.fineSeekAble = fineSeekAble;
    }
}
