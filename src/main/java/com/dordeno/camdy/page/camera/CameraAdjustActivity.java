/*
 * Lets the user correct how one camera's preview is shown and store that correction.
 * afterViewCreated picks the camera id, loads its stored offset and mirror, and builds a
 * CameraMgr. onResume connects it, and onConnectCallback then applies the values and starts the
 * preview. The rotate and mirror buttons change the values in memory and push them to CameraMgr at
 * once, while save writes them and exits. exit() sets mExiting, which keeps the lifecycle and
 * stop-preview callbacks from touching the camera, and starts a background release; the activity
 * finishes only when AdjustHandler gets MSG_ENGINE_RELEASED.
 */
package com.dordeno.camdy.page.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.jallarix.common.AppPreferencesSetting;

import java.lang.ref.WeakReference;

/**
 * 摄像头校准: shows the preview of one camera (KEY_CAMERA_ADJUST_MODE: 0 back, 1 front) and lets
 * the user turn it by 90 degrees and mirror it until it looks right. Saving keeps the offset and
 * mirror in the preferences CameraMgr reads when it connects that camera.
 */
public class CameraAdjustActivity extends BaseActivity implements ICameraCallback, View.OnClickListener {
    /**
     * Intent extra holding the camera id; an id of 1 selects the front preference prefix and any
     * other id the back one.
     */
    public static final String KEY_CAMERA_ADJUST_MODE = "key_camera_adjust_mode";

    private static final int MSG_ENGINE_RELEASED = 1281;

    Handler mHandler = new AdjustHandler(this);
    CameraMgr mCameraMgr;
    /**
     * Filled by CameraInfoAdjustCallback when the camera is connected.
     */
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    private View backButton, rotateButton, mirrorButton, saveButton;
    private TextView infoText;
    /**
     * Either pref_front_camera_display_ or pref_back_camera_display_, followed by offset or
     * horzmirror to form a key such as pref_back_camera_display_offset.
     */
    private String mPrefPrefix;
    /**
     * Extra preview rotation in degrees; the rotate button steps it by 90 modulo 360.
     */
    private int mOffset;
    private boolean mMirror;
    /**
     * Set only by exit(); from then on, onResume, onPause and onStopPreviewCallback leave
     * CameraMgr alone so the release is not undone by a reconnect or a preview restart.
     */
    private boolean mExiting;

    @Override
    protected int getContentViewId() {
        return R.layout.camdy_camera_adjust_activity;
    }

    @Override
    protected void afterViewCreated() {
        int cameraId = getIntent().getIntExtra(KEY_CAMERA_ADJUST_MODE, 0);
        // An id the device does not have falls back to 0, and so to the back prefix.
        if (cameraId >= Camera.getNumberOfCameras()) {
            cameraId = 0;
        }
        mPrefPrefix = cameraId == 1 ? "pref_front_camera_display_" : "pref_back_camera_display_";
        mOffset = AppPreferencesSetting.getInstance().getAppSettingInt(mPrefPrefix + "offset", 0);
        mMirror = AppPreferencesSetting.getInstance().getAppSettingBoolean(mPrefPrefix + "horzmirror", false);

        backButton = findViewById(R.id.img_back);
        rotateButton = findViewById(R.id.txt_rotate);
        mirrorButton = findViewById(R.id.txt_mirror);
        saveButton = findViewById(R.id.txt_save);
        infoText = (TextView) findViewById(R.id.txt_camera_info);
        backButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        mirrorButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        CameraState.getInstance().init();
        mCameraMgr = new CameraMgr(this);
        mCameraMgr.setCallbackHandler(this);
        mCameraMgr.setCameraId(cameraId);
        mCameraMgr.setCameraDirectionCustomCallback(new CameraInfoAdjustCallback(this));
        mCameraMgr.initPreview((RelativeLayout) findViewById(R.id.camera_adjust_preview_layout));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mExiting) {
            mCameraMgr.connectMediaRecorderEngine();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After exit() the disconnect and the state reset are skipped here.
        if (!mExiting) {
            mCameraMgr.disConnect();
            CameraState.getInstance().setState(CameraState.STATE_UNKNOW);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending MSG_ENGINE_RELEASED so the handler cannot call finish() on an activity
        // being destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mCameraMgr.onDestory();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back also goes through exit(), so the stored offset and mirror stay as they were.
        exit();
    }

    void disConnect() {
        mCameraMgr.disConnect();
    }

    private void exit() {
        // A second tap while the release is running returns here, so only one release thread
        // starts.
        if (mExiting) {
            return;
        }
        mExiting = true;
        // finish() is not called here; AdjustHandler calls it when MSG_ENGINE_RELEASED arrives.
        new Thread(new AsyncAdjustReleaseTask(this)).start();
    }

    private void showInfo() {
        String facing = getString(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? R.string.camdy_str_setting_camera_front : R.string.camdy_str_setting_camera_back);
        // The angle shown is the sensor orientation plus the offset, wrapped: orientation 270 with
        // offset 180 gives 450 % 360 = 90.
        infoText.setText(getString(R.string.camera_str_adjust_info, facing, (cameraInfo.orientation + mOffset) % 360));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.equals(backButton)) {
            exit();
        } else if (v.equals(rotateButton)) {
            // The preview is started again to be turned.
            mOffset = (mOffset + 90) % 360;
            mCameraMgr.setDisplayOffsetOrientation(mOffset);
            // onStopPreviewCallback restarts the preview with the new offset.
            mCameraMgr.stopPreview(false);
            showInfo();
        } else if (v.equals(mirrorButton)) {
            mMirror = !mMirror;
            mCameraMgr.setDisplayHorzMirror(mMirror);
        } else if (v.equals(saveButton)) {
            AppPreferencesSetting.getInstance().setAppSettingInt(mPrefPrefix + "offset", mOffset);
            AppPreferencesSetting.getInstance().setAppSettingBoolean(mPrefPrefix + "horzmirror", mMirror);
            exit();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onConnectCallback() {
        // The offset and mirror are set before startPreview so the first frames already show them;
        // showInfo runs last, once cameraInfo has been filled during connect.
        mCameraMgr.setFirstTimeInitialized(true);
        mCameraMgr.setDisplayOffsetOrientation(mOffset);
        mCameraMgr.setDisplayHorzMirror(mMirror);
        mCameraMgr.startPreview();
        showInfo();
    }

    @Override
    public void onDisconnectCallback() {
    }

    @Override
    public void onStartPreviewCallback() {
    }

    @Override
    public void onStopPreviewCallback() {
        if (!mExiting) {
            mCameraMgr.startPreview();
        }
    }

    @Override
    public void onStartRecordCallback() {
    }

    @Override
    public void onStopRecordCallback(int errorCode) {
    }

    @Override
    public void onPauseRecordCallback(int status) {
    }

    @Override
    public void onResumeRecordCallback(int status) {
    }

    @Override
    public void onTimeCallback(int time) {
    }

    @Override
    public void onFaceDetecteCallback(boolean flag) {
    }

    private static class AdjustHandler extends Handler {
        private final WeakReference<CameraAdjustActivity> mActivityRef;

        AdjustHandler(CameraAdjustActivity activity) {
            mActivityRef = new WeakReference<CameraAdjustActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraAdjustActivity activity = mActivityRef.get();
            // The activity is held weakly, so a message that arrives after it is collected does
            // nothing; all other what values are ignored.
            if (activity != null && msg.what == MSG_ENGINE_RELEASED) {
                activity.finish();
            }
        }
    }
}
