/*
 * Plays the current project's storyboard on a SurfaceView through an XYMediaPlayer and lets the
 * user lay stickers, bubbles and an FX frame over it. The surface callbacks own the player:
 * surfaceChanged builds it through rebuildPlayer, and surfaceDestroyed and onDestroy release it
 * with its stream. Any change to the storyboard also goes through rebuildPlayer, so the player
 * always renders the storyboard as it now is. The player posts its messages to uiHandler, and
 * onPlayerMessage turns them into seek bar progress and the play button's visibility. The listener
 * objects made in afterViewCreated call back into the package-private methods here, such as
 * applyStickerEffect, applyFx, deleteSelectedEffect and prepareSave. Both handlers hold the
 * activity only weakly, and onDestroy empties their queues.
 */
package com.dordeno.camdy.page.preview;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.camdy.common.UmengVideoInfo;
import com.dordeno.camdy.listeners.OnStickerListener;
import com.dordeno.camdy.page.home.UploadInfoView;
import com.dordeno.camdy.page.personal.BaseEditActivity;
import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.common.DataItemProject;
import com.dordeno.jallarix.common.DeviceInfo;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.ProjectMgr;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.studio.ProjectItem;
import com.dordeno.jallarix.template.TemplateDownloadUIMgr;
import com.dordeno.jallarix.template.TemplateInfoMgr;
import com.dordeno.jallarix.videoeditor.framework.XYMediaPlayer;
import com.dordeno.jallarix.videoeditor.util.Constants;
import com.dordeno.jallarix.videoeditor.util.TextEffectParams;
import com.dordeno.jallarix.videoeditor.util.UtilFuncs;
import com.dordeno.jallarix.videoeditor.util.Utils;
import com.dordeno.jallarix.videoeditor2.manager.FineTunningManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jallarix.engine.QEngine;
import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QStyle;
import jallarix.engine.storyboard.QStoryboard;

/**
 * 预览编辑: plays the current project and decorates it. Stickers and text bubbles are placed as
 * views over the video (layer mode, mMode 1) and go into the storyboard when playback starts; an
 * FX frame lies over the whole video. Reshoot drops the project and opens the camera; finish goes
 * on to publishing (TopicChooseActivity). Extras key_topic_category and key_topic_id (strings) are
 * passed on.
 */
public class PreviewActivity extends BaseEditActivity implements IEditorOps, SurfaceHolder.Callback {
    static final String TAG = "PreviewActivity";

    private static final String KEY_TOPIC_ID = "key_topic_id";
    private static final String KEY_TOPIC_CATEGORY = "key_topic_category";

    /**
     * UiHandler checks this code before it passes a message to onPlayerMessage, so the value must
     * not equal any XYMediaPlayer message code.
     */
    private static final int MSG_DISCARD_AND_EXIT = 10403;
    /**
     * Only LayerHandler reacts to this code and ignores every other message.
     */
    private static final int MSG_LAYER_CANCEL = 10601;

    /**
     * Only LAYER_MODE_EDIT turns on the layer view's edit mode in setLayerViewMode.
     */
    private static final int LAYER_MODE_NONE = 0;
    private static final int LAYER_MODE_EDIT = 1;

    /**
     * New stickers go 0.0001 above the highest group-8 layer found on the storyboard, with this
     * value passed as the base. The FX frame uses the fixed FX_LAYER.
     */
    private static final float PASTER_BASE_LAYER = 2000.0f;
    private static final float FX_LAYER = 5000.0f;

    View backButton, finishButton, playPauseButton;
    private SeekBar seekBar;
    private SurfaceHolder mSurfaceHolder;
    /**
     * This is the stream the current player renders. It is created and released together with the
     * player.
     */
    private QSessionStream mStream;

    /**
     * The overlay of stickers over the video. The same view places them (layerView) and hands them
     * over to be applied (pasterController).
     */
    PreviewView layerView;
    /**
     * This is the same PreviewView instance as layerView, which afterViewCreated assigns.
     */
    PreviewView pasterController;
    OnStickerListener stickerApplyListener = new PreviewStickerListener(this);
    UploadInfoView uploadManager;

    /**
     * uiHandler is handed to the player in initPlayer, so all player messages arrive on it.
     */
    Handler uiHandler = new UiHandler(this);
    Handler layerHandler = new LayerHandler(this);

    ProjectMgr mProjectMgr;
    QStoryboard mStoryBoard;
    MSize mPreviewSize;
    /**
     * mSurfaceSize stays null until surfaceChanged reports a non-zero size, and rebuildPlayer does
     * nothing until then.
     */
    MSize mSurfaceSize;
    /**
     * This is the storyboard's stream size, or the screen size when none can be derived. Effect
     * rects are placed in this space, and it is saved into the project record.
     */
    private MSize mStreamSize;
    String topicCategory;
    String mTopicId;

    int mMode = LAYER_MODE_NONE;
    /**
     * While this is true, running-progress messages leave the seek bar alone so they do not fight
     * the user's drag.
     */
    volatile boolean isUserSeeking = false;
    /**
     * This is set when a new player is created and cleared on MSG_PLAYER_READY.
     */
    boolean isClickLocked = false;
    /**
     * It is set on the first ready message, so the recording autoplays once. Later rebuilds of the
     * player do not start it again.
     */
    boolean isPlayClicked = false;
    /**
     * stopTrickPlay reads this to decide whether playback resumes after a drag, and then clears
     * it.
     */
    boolean wasPlayingBeforeSeek = false;
    boolean bRangeRightPreview = false;
    long currentTtid = -1L;
    int previewStickerCount = 0;

    /**
     * The applied stickers (group 8) and bubbles (group 3), with their time ranges by index.
     */
    List<TextEffectParams> bubbleEffects = new ArrayList<TextEffectParams>();
    List<TextEffectParams> pasterEffects = new ArrayList<TextEffectParams>();
    SparseArray<QRange> bubbleRanges = new SparseArray<QRange>();
    SparseArray<QRange> pasterRanges = new SparseArray<QRange>();

    @Override
    protected int getContentViewId() {
        return R.layout.camdy_preview_activity;
    }

    @Override
    protected void afterViewCreated() {
        topicCategory = getIntent().getStringExtra(KEY_TOPIC_CATEGORY);
        // Either extra is null when the caller did not put it.
        mTopicId = getIntent().getStringExtra(KEY_TOPIC_ID);

        mProjectMgr = ProjectMgr.getInstance();
        // The storyboard can be null. The code below then gives the seek bar a max of 0, and
        // rebuildPlayer builds nothing.
        mStoryBoard = mProjectMgr.getCurrentStoryBoard();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mPreviewSize = new MSize(metrics.widthPixels, metrics.heightPixels);
        mStreamSize = UtilFuncs.getRationalStreamSize(mStoryBoard);
        if (mStreamSize == null) {
            mStreamSize = new MSize(mPreviewSize.width, mPreviewSize.height);
        }

        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.preview_root_layout);
        layerView = new PreviewView(rootLayout, mPreviewSize, this);
        layerView.setPreviewSize(mPreviewSize);
        layerView.setEngine(getEngine());
        layerView.setOnSubtitleListener(stickerApplyListener);
        pasterController = layerView;

        View.OnClickListener clickListener = new PreviewClickListener(this);
        backButton = findViewById(R.id.txt_reshoot);
        finishButton = findViewById(R.id.txt_finish);
        playPauseButton = findViewById(R.id.img_play);
        backButton.setOnClickListener(clickListener);
        finishButton.setOnClickListener(clickListener);
        playPauseButton.setOnClickListener(clickListener);

        seekBar = (SeekBar) findViewById(R.id.seekbar_progress);
        // This first max is replaced by the player's own duration when MSG_PLAYER_READY arrives.
        seekBar.setMax(mStoryBoard == null ? 0 : mStoryBoard.getDuration());
        seekBar.setOnSeekBarChangeListener(new PreviewSeekBarListener(this));

        uploadManager = (UploadInfoView) findViewById(R.id.upload_info_view);
        uploadManager.setUploadListener(new PreviewUploadListener(this));

        // Taps on the video outside the stickers.
        if (Constants.mScreenSize == null) {
            Constants.mScreenSize = DeviceInfo.getScreenSize(this);
        }
        FineTunningManager tapManager = new FineTunningManager(layerView.mFakePreviewLayout);
        tapManager.setmOnFineTunningManagerListener(new FineTuningListener(this));
        tapManager.loadManager();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_layout);
        // No player is built here; the first one is made when surfaceChanged reports a usable
        // size.
        surfaceView.getHolder().addCallback(this);
    }

    private QEngine getEngine() {
        return JallaRixApp.getInstance().getmAppContext().getmVEEngine();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mXYMediaPlayer != null && mXYMediaPlayer.isPlaying()) {
            mXYMediaPlayer.pause();
        }
        // Stickers still being placed go into the project when the screen is left.
        if (mMode == LAYER_MODE_EDIT) {
            stickerApplyListener.onStickerApply(pasterController.prepareComPasterApply());
            // The mode goes back to none after applying, so a second onPause does not apply the
            // same stickers again.
            resetLayerViewState();
        }
    }

    @Override
    protected void onDestroy() {
        // Any seek drag is ended first. Clearing both handler queues afterwards stops queued
        // messages from reaching a destroyed activity.
        stopTrickPlay();
        releasePlayer();
        uiHandler.removeCallbacksAndMessages(null);
        layerHandler.removeCallbacksAndMessages(null);
        layerView.destroyManager();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the layer view handles back itself, no discard dialog appears.
        if (layerView.onBackpressed()) {
            return;
        }
        new MaterialDialog.Builder(this)
                .content(R.string.camera_str_discard_tips)
                .positiveText(R.string.jallarix_str_com_ok)
                .negativeText(R.string.camdy_str_cancel)
                .callback(new PreviewDialogCallback(this))
                .show();
    }

    // SurfaceHolder.Callback

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A zero or negative size is ignored, so no player is built for an empty surface.
        if (width <= 0 || height <= 0) {
            return;
        }
        mSurfaceHolder = holder;
        mSurfaceSize = new MSize(width, height);
        // Passing -1 keeps the old player's position; when there is no player yet, playback starts
        // at 0.
        rebuildPlayer(-1);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        // The player draws through this holder, so it is released together with the surface.
        releasePlayer();
    }

    /**
     * A new player on the storyboard as it now is, from time (-1: where the old one was).
     */
    void rebuildPlayer(int time) {
        // The time is read before releasePlayer nulls the player. For example, -1 with the player
        // at 3500 gives 3500; -1 with no player gives 0; and 1200 gives 1200.
        int initTime = time >= 0 ? time : (mXYMediaPlayer != null ? mXYMediaPlayer.getCurrentPlayerTime() : 0);
        releasePlayer();
        // The old player is already released here, so an early return leaves no player at all.
        if (mSurfaceHolder == null || mSurfaceSize == null || mStoryBoard == null) {
            return;
        }
        QDisplayContext displayContext = Utils.getDisplayContext(mSurfaceSize.width, mSurfaceSize.height, 1,
                mSurfaceHolder);
        mStream = Utils.createStream(1, mStoryBoard, mSurfaceSize.width, mSurfaceSize.height,
                new QRange(0, -1), null, displayContext, 4);
        if (mStream == null) {
            return;
        }
        // Clicks stay locked from here until the new player reports ready.
        isClickLocked = true;
        mXYMediaPlayer = new XYMediaPlayer();
        mXYMediaPlayer.initPlayer(mStreamSize, mStream, uiHandler, mSurfaceSize, initTime, getEngine(), null,
                displayContext);
    }

    private void releasePlayer() {
        // The player is uninitialised before its stream is released, because it renders from that
        // stream.
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.uninitPlayer();
            mXYMediaPlayer = null;
        }
        if (mStream != null) {
            Utils.releaseStream(mStream);
            mStream = null;
        }
    }

    void resetPlayerRange() {
        bRangeRightPreview = false;
        if (mXYMediaPlayer != null && mStoryBoard != null) {
            // The play range goes back to the whole storyboard, from 0 to its duration.
            mXYMediaPlayer.setPlayRange(0, mStoryBoard.getDuration());
        }
    }

    void updatePlayState(boolean playing) {
        playPauseButton.setVisibility(playing ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * A drag of the seek bar ends: the video goes on if it was playing before.
     */
    @Override
    public void stopTrickPlay() {
        // This is checked before super.stopTrickPlay runs. Playback resumes only when a drag
        // thread existed and the video was playing before the drag.
        boolean dragEnded = mThreadTrickPlay != null;
        super.stopTrickPlay();
        if (dragEnded && wasPlayingBeforeSeek && mXYMediaPlayer != null) {
            wasPlayingBeforeSeek = false;
            mXYMediaPlayer.play();
            updatePlayState(true);
        }
    }

    /**
     * A tap on the video pauses it and lets stickers be placed.
     */
    boolean handleSingleTap(MotionEvent event) {
        // Returns true when the tap paused playback. When nothing is playing it returns false and
        // leaves the tap to the caller.
        if (mXYMediaPlayer != null && mXYMediaPlayer.isPlaying()) {
            mXYMediaPlayer.pause();
            updatePlayState(false);
            return true;
        }
        return false;
    }

    void setLayerViewMode(int mode) {
        mMode = mode;
        layerView.setEditMode(mode == LAYER_MODE_EDIT);
    }

    void resetLayerViewState() {
        layerView.hideScaleView();
        layerView.hideAddView();
        setLayerViewMode(LAYER_MODE_NONE);
    }

    /**
     * Keeps the project's record up to date and starts playback from time.
     */
    void prepareSave(int time) {
        // Without a current project or storyboard, nothing is written, but the seek below still
        // happens.
        ProjectItem item = mProjectMgr.getCurrentProjectItem();
        if (item != null && mStoryBoard != null) {
            DataItemProject data = item.mProjectDataItem;
            data.iPrjDuration = mStoryBoard.getDuration();
            data.streamWidth = mStreamSize.width;
            data.streamHeight = mStreamSize.height;
            // The record is flagged as modified and stored through updateDB.
            data.iIsModified = 1;
            mProjectMgr.updateDB(data);
        }
        if (mXYMediaPlayer != null) {
            // This only seeks the player to time; when there is no player, only the record is
            // written.
            mXYMediaPlayer.seek(time);
        }
    }

    /**
     * Puts a placed sticker (group 8) or bubble (group 3) on the storyboard; 0 when it is in.
     */
    int applyStickerEffect(QStoryboard storyboard, TextEffectParams param, Rect rect, int effectIndex) {
        // Any non-zero result means failure, and 1 is returned for missing input.
        if (storyboard == null || param == null || rect == null) {
            return 1;
        }
        // The param's tag must be a StickerParamTest; any other tag type throws here.
        StickerParamTest tag = (StickerParamTest) param.getTagValue();
        int result;
        if (tag.isBubbleTemplate()) {
            result = UtilFuncs.insertClipTextEffect(storyboard.getDataClip(), storyboard.getEngine(), param, rect,
                    mStreamSize);
        } else {
            // For example, if the highest existing sticker layer is 2000.0003, the new sticker
            // goes to 2000.0004, so each sticker lies above the earlier ones.
            float layer = UtilFuncs.getStoryBoardEffectCurrentMaxLayer(storyboard.getDataClip(), 8,
                    PASTER_BASE_LAYER) + 0.0001f;
            result = UtilFuncs.insertClipEffect(storyboard.getDataClip(), storyboard.getEngine(), param, 8, layer,
                    rect, mStreamSize);
        }
        if (result == 0) {
            // The effect index is recorded only when the insert succeeded.
            tag.setEffectIndex(effectIndex);
        }
        return result;
    }

    /**
     * Lays an FX frame over the whole video; a null path takes it away.
     */
    void applyFx(String fxPath, boolean playFromStart) {
        if (mStoryBoard == null) {
            return;
        }
        // Playing is captured before rebuildPlayer releases the current player, and playback is
        // restarted afterwards only if it was running.
        boolean playing = mXYMediaPlayer != null && mXYMediaPlayer.isPlaying();
        // Frames are deleted from the highest index down, so the indexes still to be deleted stay
        // valid; with three frames, 2, 1 and 0 are removed.
        for (int i = UtilFuncs.getStoryBoardVideoEffectCount(mStoryBoard, 6) - 1; i >= 0; i--) {
            UtilFuncs.delStorybaordVideoEffect(mStoryBoard, 6, i);
        }
        // A null or empty path leaves the storyboard without a frame.
        if (!TextUtils.isEmpty(fxPath)) {
            TextEffectParams params = new TextEffectParams();
            params.setmEffectStylePath(fxPath);
            params.setmTextRangeStart(0);
            params.setmTextRangeLen(mStoryBoard.getDuration());
            params.setApplyInWholeClip(true);
            // If the template gives no default region, the rect stays all zero.
            Rect rect = new Rect();
            QStyle.QAnimatedFrameTemplateInfo info = UtilFuncs.getAnimateFrameEffectInfo(fxPath, mStreamSize);
            if (info != null && info.defaultRegion != null) {
                rect.set(info.defaultRegion.left, info.defaultRegion.top, info.defaultRegion.right,
                        info.defaultRegion.bottom);
            }
            UtilFuncs.insertAnimateFrameEffect(mStoryBoard.getDataClip(), mStoryBoard.getEngine(), params, rect,
                    mStreamSize, FX_LAYER);
        }
        // The storyboard has changed, so the player must be rebuilt to show it.
        rebuildPlayer(playFromStart ? 0 : -1);
        if (playing && mXYMediaPlayer != null) {
            mXYMediaPlayer.play();
        }
    }

    /**
     * A sticker dragged onto the delete icon is gone; with none left the layer mode ends.
     */
    void deleteSelectedEffect() {
        reportEvent("Sticker_Delete");
        // Both references are cleared, so the deleted sticker view is not picked up again.
        layerView.currentStickerView = null;
        layerView.previousStickerView = null;
        // With one or no entries left in stickerParams, the screen leaves layer mode.
        if (layerView.stickerParams.size() <= 1) {
            setLayerViewMode(LAYER_MODE_NONE);
        }
    }

    void downloadTemplate(long ttid) {
        TemplateInfoMgr.TemplateInfo info = TemplateInfoMgr.getInstance().getDBTemplateInfoByTtid(this,
                String.format(Locale.US, "0x%016X", ttid));
        // Without a stored record or a download URL, the method returns without any message.
        if (info == null || TextUtils.isEmpty(info.strDownloadUrl)) {
            return;
        }
        if (!NetworkCommonUtils.isNetworkAvaliable(getApplicationContext())) {
            ToastUtils.show(this, R.string.jallarix_str_com_msg_network_inactive, Toast.LENGTH_SHORT);
            return;
        }
        TemplateDownloadUIMgr.getInstance(getApplicationContext()).startDownloadTemplate(info.strDownloadUrl,
                info.ttid, info.strVer);
    }

    void onBackButtonClick() {
        if (mXYMediaPlayer != null && mXYMediaPlayer.isPlaying()) {
            mXYMediaPlayer.pause();
            updatePlayState(false);
        }
        new MaterialDialog.Builder(this)
                .content(R.string.camera_str_reshoot_tips)
                .positiveText(R.string.jallarix_str_com_ok)
                .negativeText(R.string.camdy_str_cancel)
                .callback(new ReshootDialogCallback(this))
                .show();
    }

    void reportEvent(String event) {
        UserBehaviorLog.onKVEvent(this, event, new HashMap<String, String>());
    }

    /**
     * The event with what the video was made with.
     */
    void logUserEvent(String event) {
        UmengVideoInfo info = UmengVideoInfo.getInstance();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("filter", info.getFilterName());
        map.put("music", info.getMusicName());
        map.put("fx", info.getFXName());
        map.put("sticker", info.getPreviewStickerCount());
        map.put("clips", info.getClipCount());
        UserBehaviorLog.onKVObject(this, event, map);
    }

    private void onPlayerMessage(Message msg) {
        switch (msg.what) {
            case XYMediaPlayer.MSG_PLAYER_READY:
                isClickLocked = false;
                // The seek bar's max is replaced by the player's own duration; msg.arg1 carries
                // the current time.
                seekBar.setMax(mXYMediaPlayer == null ? 0 : mXYMediaPlayer.getPlayerDuration());
                seekBar.setProgress(msg.arg1);
                // The recording plays by itself when the screen opens.
                if (!isPlayClicked && mXYMediaPlayer != null) {
                    // The flag is set before play, so ready messages from later rebuilds skip this
                    // branch.
                    isPlayClicked = true;
                    mXYMediaPlayer.play();
                    updatePlayState(true);
                }
                break;
            case XYMediaPlayer.MSG_PLAYER_RUNNING:
                if (!isUserSeeking) {
                    seekBar.setProgress(msg.arg1);
                }
                break;
            case XYMediaPlayer.MSG_PLAYER_PAUSED:
            // Both pause and stop show the play button and move the bar to the reported time.
            case XYMediaPlayer.MSG_PLAYER_STOPPED:
                seekBar.setProgress(msg.arg1);
                updatePlayState(false);
                break;
            default:
                break;
        }
    }

    // IEditorOps

    @Override
    public void onBack() {
        // A back request from the editor goes the same way as the system back key, so the layer
        // view gets the first chance to handle it.
        onBackPressed();
    }

    @Override
    public void onStickerClick() {
        if (mXYMediaPlayer != null && mXYMediaPlayer.isPlaying()) {
            mXYMediaPlayer.pause();
            updatePlayState(false);
        }
        // The video is paused before the layer view goes into edit mode.
        setLayerViewMode(LAYER_MODE_EDIT);
    }

    @Override
    public void onFXEffectClick() {
        if (mXYMediaPlayer != null && mXYMediaPlayer.isPlaying()) {
            mXYMediaPlayer.pause();
            updatePlayState(false);
        }
    }

    @Override
    public void onHideStickerChoose() {
        layerView.hideAddView();
    }

    /**
     * Player messages; 10403 drops the project and leaves.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<PreviewActivity> mActivityRef;

        UiHandler(PreviewActivity activity) {
            mActivityRef = new WeakReference<PreviewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PreviewActivity activity = mActivityRef.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity == null) {
                return;
            }
            if (msg.what == MSG_DISCARD_AND_EXIT) {
                // The project is deleted before finish, so the closed screen leaves no project
                // behind.
                activity.mProjectMgr.delCurPrj();
                activity.finish();
            } else {
                activity.onPlayerMessage(msg);
            }
        }
    }

    /**
     * 10601: a sticker that could not be drawn is taken off the layer.
     */
    private static class LayerHandler extends Handler {
        private final WeakReference<PreviewActivity> mActivityRef;

        LayerHandler(PreviewActivity activity) {
            mActivityRef = new WeakReference<PreviewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PreviewActivity activity = mActivityRef.get();
            if (activity == null || msg.what != MSG_LAYER_CANCEL) {
                return;
            }
            PreviewView view = activity.layerView;
            // With no current sticker, nothing is removed and only the count is logged.
            if (view.currentStickerView != null) {
                view.mFakePreviewLayout.removeView(view.currentStickerView);
                // The view and its params entry are removed together, so the logged count matches
                // the stickers that remain.
                view.stickerParams.remove(view.currentStickerView);
                view.currentStickerView = null;
            }
            LogUtils.i(TAG, "sticker cancelled, left: " + view.stickerParams.size());
        }
    }
}
