/*
 * Runs one recording session. afterViewCreated sets up CameraMgr, the CameraView overlay and the
 * clip saver. The ICameraOps methods, called from the view, ask CameraMgr to start, pause, resume
 * or stop recording, and the ICameraCallback methods answer by opening and closing segments.
 * Segment bookkeeping lives in mRecordFile, mSegmentStart, mSegmentOpen, mClipCount and
 * mClipsDuration, which updateView turns into the clip count and time on screen. A finish or a
 * camera swap that must wait for a stop sets a pending flag and is completed by onRecordStopped on
 * the main thread; once mExiting is set, no new work starts.
 */
package com.dordeno.camdy.page.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.CheckRecordPermission;
import com.dordeno.camdy.common.UmengVideoInfo;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.page.camera.mode.CameraModeBase;
import com.dordeno.camdy.page.camera.mode.CameraModeMgr;
import com.dordeno.camdy.page.camera.view.CameraView;
import com.dordeno.camdy.page.preview.PreviewActivity;
import com.dordeno.jallarix.camera.engine.BaseMediaRecorder;
import com.dordeno.jallarix.camera.engine.MediaRecorderEngine;
import com.dordeno.jallarix.camera.framework.CameraMusicMgr;
import com.dordeno.jallarix.camera.framework.ClipSaverMgr;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.DataMusicItem;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.ProjectMgr;
import com.dordeno.jallarix.common.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 拍摄界面: records segments with the camera through CameraMgr. A recording goes into one file;
 * each pause closes a segment of it, handed to ClipSaverMgr. Finishing stores the segments as the
 * clips of a new project and opens the preview; leaving with segments asks first. Opened with the
 * action com.dordeno.jallarix.intent.action.CAMERA or directly, with the topic extras
 * key_topic_id and key_topic_category (strings) that go on to the preview.
 */
public class CameraActivity extends BaseActivity implements ICameraOps, ICameraCallback,
        CameraMusicMgr.OnMusicListener {
    private static final String TAG = "CameraActivity";

    /**
     * Once this preference is true, checkRecordPermission skips the microphone probe entirely.
     */
    static final String PREF_KEY_DIALOG_CONFIRMED = "pref_camera_record_permission_dialog_confirmed";

    private static final String KEY_TOPIC_ID = "key_topic_id";
    private static final String KEY_TOPIC_CATEGORY = "key_topic_category";

    /**
     * 1281: the engine has been let go (AsyncEngineReleaseTask); 1282: a stopped recording has
     * been counted, so a finish or a camera swap waiting on it can go on.
     */
    private static final int MSG_ENGINE_RELEASED = 1281;
    private static final int MSG_RECORD_STOPPED = 1282;
    /**
     * How long, in ms, the microphone probe runs before StopRecordTask is posted to end it.
     */
    private static final int PERMISSION_CHECK_TIME = 1000;

    /**
     * Ordered from slowest to fastest; setTimeScale maps its argument -2..2 onto indices 0..4.
     */
    private static final float[] TIME_SCALES = {CameraConstdef.TIMESCALE_DIV_4,
            CameraConstdef.TIMESCALE_DIV_2, CameraConstdef.TIMESCALE_NORMAL,
            CameraConstdef.TIMESCALE_MUL_2, CameraConstdef.TIMESCALE_MUL_4};

    /**
     * A static handler holding only a weak reference, so messages still queued cannot keep a
     * closed activity alive.
     */
    Handler mHandler = new CameraHandler(this);
    CameraMgr mCameraMgr;

    private CameraView mCameraView;
    private CameraModeMgr mCameraModeMgr = new CameraModeMgr();
    private CameraModeBase mCameraMode;
    private ClipSaverMgr mClipSaverMgr;
    private CameraMusicMgr mMusicMgr = new CameraMusicMgr();
    private GestureDetector mGestureDetector;

    private String mTopicId;
    private String mTopicCategory;
    private int mCameraId;
    private String mEffectPath;
    private String mFDPath;
    private String mMusicPath;
    /**
     * -1 means no beauty level has been chosen yet; updateParams applies the level only when it is
     * 0 or more.
     */
    private int mFBLevel = -1;
    private float mTimeScale = CameraConstdef.TIMESCALE_NORMAL;

    /**
     * The file being recorded, null while no recorder runs; every file recorded here is kept in
     * mRecordFiles so leaving can delete them.
     */
    private String mRecordFile;
    /**
     * Grows by one on each startRecord, and loses an entry only when that start fails;
     * onExitConfirmed deletes every file still listed.
     */
    private List<String> mRecordFiles = new ArrayList<String>();
    /**
     * Where the open segment starts in mRecordFile, in ms of recording.
     */
    private int mSegmentStart;
    /**
     * True from a confirmed start or resume until closeSegment runs; while it is true,
     * getRecordedTime minus mSegmentStart is the live length.
     */
    private boolean mSegmentOpen;
    /**
     * Number and total length in ms of the clips handed to ClipSaverMgr; deleteClip reverses both.
     */
    private int mClipCount;
    private int mClipsDuration;

    /**
     * Set while a finish or swap waits for the recorder to stop.
     */
    private boolean mFinishPending;
    private boolean mSwapPending;
    /**
     * Set once leaving or finishing begins; after that, resume no longer connects, pause no longer
     * releases, and start, finish and swap are ignored.
     */
    private boolean mExiting;
    /**
     * Kept so onDestroy can end the microphone probe if the activity closes before the delay runs
     * out.
     */
    private Runnable mStopRecordTask;

    @Override
    protected int getContentViewId() {
        return R.layout.camdy_camera_activity;
    }

    @Override
    protected void afterViewCreated() {
        // Both extras may be absent, which leaves the fields null.
        mTopicId = getIntent().getStringExtra(KEY_TOPIC_ID);
        mTopicCategory = getIntent().getStringExtra(KEY_TOPIC_CATEGORY);

        CameraState.getInstance().init();
        UmengVideoInfo.getInstance().init();
        // A recording starts a new project.
        ProjectMgr.getInstance().delCurPrj();
        mClipSaverMgr = new ClipSaverMgr(this);
        mClipSaverMgr.initClipSaver();
        mMusicMgr.setMusicListener(this);

        // A saved preference wins; without one, id 1 is used when the device has more than one
        // camera, otherwise id 0.
        mCameraId = AppPreferencesSetting.getInstance().getAppSettingInt(
                CameraConstdef.KEY_PREFER_CAMERA_ID, Camera.getNumberOfCameras() > 1 ? 1 : 0);

        RelativeLayout previewLayout = (RelativeLayout) findViewById(R.id.camera_preview_layout);
        mCameraMgr = new CameraMgr(this);
        mCameraMgr.setCallbackHandler(this);
        mCameraMgr.setCameraId(mCameraId);
        mCameraMgr.initPreview(previewLayout);

        // Added after the preview surfaces, so the controls lie over them.
        mCameraView = new CameraView(this);
        previewLayout.addView(mCameraView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mCameraView.setICamera(this);
        mCameraView.setMaxRecordDuration(CameraConstdef.MAX_RECORD_DURATION);
        // Starts in the default mode; false tells the view that no music has been chosen yet.
        mCameraMode = mCameraModeMgr.changeMode(this, mCameraView, CameraState.CAM_MODE_DEFAULT);
        mCameraView.updateCameraMode(mCameraMode.getMode(), false);
        mCameraView.initTouchState();

        // Fed from dispatchTouchEvent, so it sees every touch before the child views do.
        mGestureDetector = new GestureDetector(this, new CameraGestureListener(mCameraView));
        checkRecordPermission();
    }

    /**
     * Listens to the microphone for a moment; a refusal shows the permission tips, until they
     * have been confirmed once.
     */
    private void checkRecordPermission() {
        if (AppPreferencesSetting.getInstance().getAppSettingBoolean(PREF_KEY_DIALOG_CONFIRMED, false)) {
            return;
        }
        // The probe records briefly, and RecordPermissionCallback reports a failure back through
        // onRecordPermissionError.
        CheckRecordPermission permission = new CheckRecordPermission();
        permission.setRecordListener(new RecordPermissionCallback(this));
        permission.startRecord();
        mStopRecordTask = new StopRecordTask(this, permission);
        mHandler.postDelayed(mStopRecordTask, PERMISSION_CHECK_TIME);
    }

    void onRecordPermissionError() {
        // A dialog shown on the window of a finishing activity can fail, so no dialog is shown
        // then.
        if (isFinishing()) {
            return;
        }
        new MaterialDialog.Builder(this)
                .title(R.string.camera_str_record_permission_title)
                .content(R.string.camera_str_record_permission_tips)
                .positiveText(R.string.jallarix_str_com_ok)
                .callback(new PermissionDialogConfirmCallback(this))
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraView.onResume();
        // After an exit or finish has begun, the engine belongs to the release task, so resume
        // does not reconnect it.
        if (!mExiting) {
            connect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraView.onPause();
        mMusicMgr.pause();
        // Same reason as in onResume: while exiting, AsyncEngineReleaseTask does the releasing.
        if (!mExiting) {
            releaseCamera();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages and the delayed probe stop, so the probe has to be stopped
        // directly just below.
        mHandler.removeCallbacksAndMessages(null);
        // stopRecord does nothing more once the recorder is released, so running it again is safe.
        if (mStopRecordTask != null) {
            mStopRecordTask.run();
        }
        mCameraView.onDestroy();
        CameraState.getInstance().removeStateChangeListener(mCameraView);
        mCameraMgr.onDestory();
        mClipSaverMgr.finishClipSaver();
        mMusicMgr.release();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            // The detector's result is ignored, so touches still reach the views as usual.
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // The view gets first chance at the back key, then the current mode; only if neither
        // consumes it does leaving begin.
        if (mCameraView.onBackpressed() || (mCameraMode != null && mCameraMode.onBackpressed())) {
            return;
        }
        cancelRecord();
    }

    /**
     * The camera goes when the screen goes: the recorder closes its file, an open segment is
     * counted, and CameraState is idle again so the next connect is let through.
     */
    private void releaseCamera() {
        // Counts the segment at the recorder's current time before disconnecting, so footage up to
        // the pause is kept as a clip.
        if (mSegmentOpen) {
            closeSegment(getRecordedTime());
        }
        mCameraMgr.disConnect();
        mRecordFile = null;
        CameraState.getInstance().setWaitForRecordCallback(false);
        CameraState.getInstance().setState(CameraState.STATE_UNKNOW);
    }

    private int getRecordedTime() {
        MediaRecorderEngine engine = mCameraMgr.getMediaRecorderEngine();
        // Returns 0 when no engine is connected, which makes the time of any open segment collapse
        // to its start.
        return engine == null ? 0 : engine.getRecordDuration();
    }

    private boolean isRecorderRecording() {
        MediaRecorderEngine engine = mCameraMgr.getMediaRecorderEngine();
        // Tests the recording bit of the engine's state mask; a paused or stopped engine returns
        // false.
        return engine != null && (engine.getState() & BaseMediaRecorder.ENGINE_STATE_REC_RECORDING) != 0;
    }

    /**
     * A new file in the app's private media folder, named by the time.
     */
    private String newRecordFile() {
        // The external data path is preferred and the inner one is the fallback. ".media" is
        // appended without a separator, so the base path must end in one.
        String dir = (CommonConfigure.APP_DATA_PATH != null ? CommonConfigure.APP_DATA_PATH
                : CommonConfigure.APP_DATA_PATH_INNER) + ".media" + File.separator;
        FileUtils.createMultilevelDirectory(dir);
        // Millisecond precision in the name keeps apart files that are started at least 1 ms
        // apart.
        return dir + "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".mp4";
    }

    /**
     * Ends the open segment at end (ms of the recording) and keeps it as a clip of the file.
     */
    private void closeSegment(int end) {
        // Cleared first, so even a segment that is skipped below still counts as closed.
        mSegmentOpen = false;
        // Nothing is saved without a file or for an empty span; for example, start 3000 and end
        // 3000 saves no clip.
        if (mRecordFile == null || end <= mSegmentStart) {
            return;
        }
        ClipSaverMgr.SaveRequest request = new ClipSaverMgr.SaveRequest();
        request.filePath = mRecordFile;
        request.isVideo = true;
        request.isNewVideoClip = true;
        request.dateTaken = System.currentTimeMillis();
        request.startPos = mSegmentStart;
        request.endPos = end;
        request.fTimeScale = mTimeScale;
        // Placing the clip at the current count keeps clips in recording order.
        request.insertPosition = mClipCount;
        // An empty string stands for no filter.
        request.effectFilepath = mEffectPath == null ? "" : mEffectPath;
        if (mMusicPath != null) {
            request.musicItem = new DataMusicItem();
            request.musicItem.filePath = mMusicPath;
        }
        mClipSaverMgr.addTempSaveRequest(request);
        // Example: a first segment from 0 to 3000 leaves count 1 and 3000 ms; a second from 3000
        // to 5500 adds 2500 ms, giving count 2 and 5500 ms, and the next segment then starts at
        // 5500.
        mClipCount++;
        mClipsDuration += end - mSegmentStart;
        mSegmentStart = end;
    }

    private void updateView() {
        // Saved time plus the live part; for example, 5500 saved with the recorder at 8000 and the
        // segment started at 6000 shows 7500.
        int time = mClipsDuration + (mSegmentOpen ? getRecordedTime() - mSegmentStart : 0);
        mCameraView.update(mClipCount, time, CameraState.getInstance().getState());
    }

    // ICameraOps

    @Override
    public void connect() {
        mCameraMgr.setCameraId(mCameraId);
        mCameraMgr.connectMediaRecorderEngine();
    }

    @Override
    public void disConnect() {
        mCameraMgr.disConnect();
    }

    @Override
    public void startPreview() {
        mCameraMgr.startPreview();
    }

    @Override
    public void stopPreview() {
        mCameraMgr.stopPreview(false);
    }

    @Override
    public void startRecord() {
        // Ignored when no engine is connected, when a file is already open (recording or paused),
        // or while exiting.
        if (mCameraMgr.getMediaRecorderEngine() == null || mRecordFile != null || mExiting) {
            return;
        }
        // Set after every setMediaRecorderParam of CameraMgr, which names its own file.
        mRecordFile = newRecordFile();
        mRecordFiles.add(mRecordFile);
        mSegmentStart = 0;
        mCameraMgr.setOutputFile(mRecordFile);
        // Held until onStartRecordCallback clears it.
        CameraState.getInstance().setWaitForRecordCallback(true);
        mCameraMgr.startRecording(false);
    }

    @Override
    public void stopRecord() {
        // With no open file there is nothing to stop, so the wait flag is not set.
        if (mRecordFile == null) {
            return;
        }
        CameraState.getInstance().setWaitForRecordCallback(true);
        mMusicMgr.pause();
        mCameraMgr.stopRecording(false);
    }

    @Override
    public void pauseRecord() {
        // A pause is sent only while a segment is open, so a second pause does nothing.
        if (!mSegmentOpen) {
            return;
        }
        CameraState.getInstance().setWaitForRecordCallback(true);
        mMusicMgr.pause();
        mCameraMgr.pauseRecording(false);
    }

    @Override
    public void resumeRecord() {
        // With no open file, for instance after a pause that closed the file, resuming starts a
        // new file instead.
        if (mRecordFile == null) {
            startRecord();
            return;
        }
        CameraState.getInstance().setWaitForRecordCallback(true);
        mCameraMgr.resumeRecording(false);
    }

    /**
     * Leaving: with anything recorded the user is asked first.
     */
    @Override
    public void cancelRecord() {
        // Asks when any clip is saved or a file is open, even if that file holds no segment yet.
        if (mClipCount > 0 || mRecordFile != null) {
            new MaterialDialog.Builder(this)
                    .content(R.string.camera_str_exit_tips)
                    .positiveText(R.string.jallarix_str_com_ok)
                    .negativeText(R.string.camdy_str_cancel)
                    .callback(new ExitDialogCallback(this))
                    .show();
        } else {
            onExitConfirmed();
        }
    }

    /**
     * Drops what was recorded, its files and the empty project, and closes the camera.
     */
    void onExitConfirmed() {
        // Guards against running twice, for example from the dialog and another path.
        if (mExiting) {
            return;
        }
        mExiting = true;
        mMusicMgr.release();
        if (mRecordFile != null) {
            // The open recording is dropped and mRecordFile cleared, so any late stop callback
            // finds no file and saves no segment.
            mCameraMgr.cancelRecording(false);
            mRecordFile = null;
        }
        // Pending save requests are cleared before their files are deleted.
        mClipSaverMgr.clearRequest();
        for (String path : mRecordFiles) {
            FileUtils.deleteFile(path);
        }
        ProjectMgr.getInstance().delCurPrj();
        releaseAndFinish();
    }

    /**
     * A running recording is stopped first; once it is counted the segments go into the project
     * and the preview opens.
     */
    @Override
    public void finishRecord() {
        if (mFinishPending || mExiting) {
            return;
        }
        if (mRecordFile != null) {
            // The flag makes onRecordStopped call doFinish once the stop has been counted.
            mFinishPending = true;
            stopRecord();
        } else {
            doFinish();
        }
    }

    private void doFinish() {
        mFinishPending = false;
        // With no clips, the screen stays, and clearing the flag lets the user try to finish
        // again.
        if (mClipCount == 0) {
            return;
        }
        // Set before releasing, so onPause and onResume leave the camera to the release task.
        mExiting = true;
        mMusicMgr.release();
        UmengVideoInfo.getInstance().setClipCount(mClipCount);
        mClipSaverMgr.saveClipToStoreBoard(true);
        // Waits until the clips are in the project.
        mClipSaverMgr.finishClipSaver();

        Intent intent = new Intent(this, PreviewActivity.class);
        Bundle bundle = new Bundle();
        // The category is always put, even when null; the id is put only when non-empty.
        bundle.putString(KEY_TOPIC_CATEGORY, mTopicCategory);
        if (!TextUtils.isEmpty(mTopicId)) {
            bundle.putString(KEY_TOPIC_ID, mTopicId);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        releaseAndFinish();
    }

    private void releaseAndFinish() {
        // The engine is released off the main thread, and the activity finishes only when that
        // task's MSG_ENGINE_RELEASED reaches the handler.
        new Thread(new AsyncEngineReleaseTask(this)).start();
    }

    /**
     * A recorder running on the old camera is stopped first.
     */
    @Override
    public void swapCamera() {
        // Ignored on devices with fewer than two cameras, while a swap is already pending, or
        // while exiting.
        if (Camera.getNumberOfCameras() < 2 || mSwapPending || mExiting) {
            return;
        }
        mSwapPending = true;
        if (mRecordFile != null) {
            stopRecord();
        } else {
            doSwap();
        }
    }

    private void doSwap() {
        mSwapPending = false;
        // Flips only between ids 0 and 1, and stores the choice so the next launch opens the same
        // camera.
        mCameraId = mCameraId == 0 ? 1 : 0;
        AppPreferencesSetting.getInstance().setAppSettingInt(CameraConstdef.KEY_PREFER_CAMERA_ID, mCameraId);
        // Releasing also closes any open segment; the reconnect then reaches onConnectCallback,
        // which restores the chosen effects.
        releaseCamera();
        connect();
    }

    /**
     * Runs once CameraMgr has taken the stop in, so its state is set before a finish or swap.
     */
    void onRecordStopped() {
        // A pending finish wins over a pending swap; with neither, the stop only refreshes the
        // view.
        if (mFinishPending) {
            doFinish();
        } else if (mSwapPending) {
            doSwap();
        } else {
            updateView();
        }
    }

    @Override
    public void setFBEffect(String filePath) {
        mEffectPath = filePath;
        mCameraMgr.setEffect(filePath);
    }

    @Override
    public void setFDEffect(String filePath) {
        mFDPath = filePath;
        mCameraMgr.setFDTemplate(filePath);
        // The sticker count grows with every non-null choice, including choosing the same sticker
        // again.
        if (filePath != null) {
            UmengVideoInfo.getInstance().setFDStickerCount(UmengVideoInfo.getInstance().getFDStickerCount() + 1);
        }
    }

    @Override
    public void setFBLevel(int level) {
        mFBLevel = level;
        mCameraMgr.updateFaceBeautyLevel(level);
        UmengVideoInfo.getInstance().setBeautyLevel(level);
    }

    @Override
    public void deleteClip() {
        // The last request is read before it is deleted, so its length can be taken off the total.
        ClipSaverMgr.SaveRequest last = mClipSaverMgr.getLastTempListSaveRequest();
        if (last == null) {
            return;
        }
        mClipSaverMgr.deleteLastClip();
        mClipCount--;
        // Example: removing a clip spanning 3000 to 5500 takes 2500 ms off the total.
        mClipsDuration -= last.endPos - last.startPos;
        mCameraView.deleteLastClip();
        updateView();
    }

    @Override
    public void changeMode() {
        mCameraMode = mCameraModeMgr.change2NextMode(this, mCameraView);
        // The second argument tells the view whether music has been chosen.
        mCameraView.updateCameraMode(mCameraMode.getMode(), mMusicPath != null);
        UmengVideoInfo.getInstance().setCameraMode(
                mCameraMode.getMode() == CameraState.CAM_MODE_DANCE ? "dance" : "normal");
    }

    /**
     * Gives a newly connected camera the filter, face sticker and beauty level chosen before.
     */
    @Override
    public void updateParams() {
        if (mEffectPath != null) {
            mCameraMgr.setEffect(mEffectPath);
        }
        if (mFDPath != null) {
            mCameraMgr.setFDTemplate(mFDPath);
        }
        if (mFBLevel >= 0) {
            mCameraMgr.updateFaceBeautyLevel(mFBLevel);
        }
    }

    @Override
    public void setTimeScale(int timeScale) {
        // Example: 0 gives index 2 (normal speed), -2 gives index 0, and out-of-range values
        // clamp, so 5 gives index 4.
        int index = Math.max(0, Math.min(TIME_SCALES.length - 1, timeScale + 2));
        mTimeScale = TIME_SCALES[index];
    }

    /**
     * The music plays while recording and goes with the clips into the project.
     */
    @Override
    public void setMusicEffect(String filePath) {
        mMusicPath = filePath;
        // A null path or a failed init releases the player, so no music plays while recording.
        if (filePath == null || !mMusicMgr.init(filePath, 0, -1)) {
            mMusicMgr.release();
        }
    }

    // ICameraCallback

    @Override
    public void onConnectCallback() {
        // On each connect, the chosen effects are reapplied before the preview starts, so a
        // reconnected camera looks as it did before.
        mCameraMgr.setFirstTimeInitialized(true);
        updateParams();
        mCameraMgr.startPreview();
    }

    @Override
    public void onDisconnectCallback() {
    }

    @Override
    public void onStartPreviewCallback() {
        LogUtils.i(TAG, "preview started");
    }

    @Override
    public void onStopPreviewCallback() {
    }

    @Override
    public void onStartRecordCallback() {
        // The wait flag is cleared whether or not the start worked.
        CameraState.getInstance().setWaitForRecordCallback(false);
        if (!isRecorderRecording()) {
            // CameraMgr marks the state as recording after this call; it is put back.
            mRecordFiles.remove(mRecordFile);
            mRecordFile = null;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CameraState.getInstance().setState(CameraState.STATE_PREVIEWING);
                }
            });
            ToastUtils.show(this, R.string.jallarix_str_cam_error_title, Toast.LENGTH_SHORT);
            return;
        }
        // A segment opens only after the start is confirmed; mSegmentStart was already set to 0 in
        // startRecord.
        mSegmentOpen = true;
        mMusicMgr.start();
    }

    @Override
    public void onStopRecordCallback(int errorCode) {
        CameraState.getInstance().setWaitForRecordCallback(false);
        if (mSegmentOpen) {
            // The segment ends at the recorder's final duration, then the file is closed and the
            // handler continues on the main thread.
            closeSegment(getRecordedTime());
        }
        mRecordFile = null;
        mHandler.sendEmptyMessage(MSG_RECORD_STOPPED);
    }

    @Override
    public void onPauseRecordCallback(int status) {
        CameraState.getInstance().setWaitForRecordCallback(false);
        if (mSegmentOpen) {
            closeSegment(getRecordedTime());
        }
        if (isRecorderRecording()) {
            // Before Android 7.0 the recorder cannot pause: the file is closed instead.
            stopRecord();
        }
        updateView();
    }

    @Override
    public void onResumeRecordCallback(int status) {
        CameraState.getInstance().setWaitForRecordCallback(false);
        if (isRecorderRecording()) {
            // The new segment starts at the current recorded time, so a segment that paused at
            // 3000 resumes at 3000 and the paused gap is not counted.
            mSegmentStart = getRecordedTime();
            mSegmentOpen = true;
            mMusicMgr.start();
        }
    }

    @Override
    public void onTimeCallback(int time) {
        // No live updates while a finish waits, so the shown time does not move during the stop.
        if (mSegmentOpen && !mFinishPending) {
            updateView();
        }
    }

    @Override
    public void onFaceDetecteCallback(boolean flag) {
        mCameraView.showFaceDetected(flag);
    }

    // CameraMusicMgr.OnMusicListener

    @Override
    public void onProgressChanged(int progress) {
    }

    /**
     * The end of the music ends the recording.
     */
    @Override
    public void onCompletion() {
        // When the music ends, the recording ends too: a running file is stopped first, then the
        // preview opens.
        finishRecord();
    }

    private static class CameraHandler extends Handler {
        private final WeakReference<CameraActivity> mActivityRef;

        CameraHandler(CameraActivity activity) {
            mActivityRef = new WeakReference<CameraActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraActivity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_ENGINE_RELEASED:
                    // Finishing waits for the engine release, so the next screen never meets a
                    // camera that is still held.
                    activity.finish();
                    break;
                case MSG_RECORD_STOPPED:
                    activity.onRecordStopped();
                    break;
                default:
                    break;
            }
        }
    }
}
