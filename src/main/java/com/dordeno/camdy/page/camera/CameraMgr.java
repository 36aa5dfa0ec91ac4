/*
 * Sets up and drives an Android camera preview and video recording session for one Activity, by
 * wrapping a MediaRecorderEngine (capture, preview, encoding) and a CameraEngine (camera
 * parameters). The caller adds the preview surfaces with initPreview, then calls
 * connectMediaRecorderEngine; the engine reports back through CameraEventHandler, whose
 * connect-complete branch sets CONNECTED_FLAG and runs onCameraConnected to pick a preview size
 * and push recording parameters. startPreview posts a delayed message that the handler keeps
 * re-posting every 50 ms until tryStartPreview finds every readiness condition met. Engine results
 * move a state value (idle, preview, recording, paused) held in the CameraState singleton, and
 * each result is also forwarded to the ICameraCallback.
 */
package com.dordeno.camdy.page.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pririvex.engine.QFilterParam;
import com.pririvex.engine.QRecorderStatus;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.camera.CameraSettings;
import com.dordeno.jallarix.camera.engine.BaseMediaRecorder;
import com.dordeno.jallarix.camera.engine.CameraEngine;
import com.dordeno.jallarix.camera.engine.MediaRecorderEngine;
import com.dordeno.jallarix.camera.framework.CameraUtils;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.CpuFeatures;
import com.dordeno.jallarix.common.DeviceInfo;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.videoeditor.util.AppContext;
import com.dordeno.jallarix.videoeditor.util.Utils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jallarix.engine.base.QUtils;

/**
 * 该类为camera基础类：由App负责管理和控制生命周期。
 * 
 */
public class CameraMgr {
    // Camera 预览事件
    /**
     * 连接回调
     */
    public static final int MSG_CAMERA_CONNECTED = 0x00008001;
    /**
     * 预览回调
     */
    public static final int MSG_CAMERA_PREVIEW_STARTED = 0x00008002;
    /**
     * 拍照回调
     */
    public static final int MSG_CAMERA_CAPTURE_DONE = 0x00008003;
    /**
     * 摄像Ready
     */
    public static final int MSG_CAMERA_RECORDER_READY = 0x00008004;
    /**
     * 摄像停止
     */
    public static final int MSG_CAMERA_RECORD_STOPPED = 0x00008005;
    /**
     * Animation Play FINISHED.
     */
    public static final int MSG_CAMERA_ANIMATED_FRAME_STOPPED = 0x00008006;
    /**
     * 摄像超时
     */
    public static final int MSG_CAMERA_DURATION_EXCEEDED = 0x00008007;
    public static final int MSG_CAMERA_RECORDER_RUNNING = 0x00008008;

    /**
     * 画中画SRC obj结束
     */
    public static final int MSG_CAMERA_PIP_SRCOBJ_END = 0x00008009;

    public static final int MSG_CAMERA_SET_DIVA_COMPLETE = 0x00008010;

    private static final String TAG = "CameraMgr";
    // handler
    private static final int MSG_START_PREVIEW = 0x00001001;
    /**
     * Fallback preview size, used when the camera reports no preview size and to cap the stored
     * size when no supported size matched.
     */
    private static final int DEFAULT_PREVIEW_SIZE_WIDTH = 640;
    private static final int DEFAULT_PREVIEW_SIZE_HEIGHT = 480;
    /**
     * Compared with mCameraId when the engine is created, to choose the front- or back-camera
     * display preferences.
     */
    private static final int BACK_CAMERA = 0;
    private static final int FRONT_CAMERA = 1;
    // ScreenSize
    private MSize mScreenSize = new MSize(800, 480);
    /**
     * Holds the chosen preview size, always stored landscape (width not less than height); feeds
     * the bitrate calculation, the preview-width/height parameters and the output-size
     * calculation.
     */
    private MSize mPreviewSize = new MSize(640, 480);
    /**
     * Passed unchanged to ComUtil.getXYCameraOutputSize when the output size is computed.
     */
    private boolean autoOrientation = true;
    // 预览布局
    private RelativeLayout mPreviewLayout;
    // MediaRecorderEngine
    private MediaRecorderEngine mMediaRecorderEngine;
    // CameraEngine
    private CameraEngine mCameraEngine;
    /**
     * One of the gates in tryStartPreview; it is package-visible, and until it is true the
     * start-preview message keeps re-posting itself.
     */
    boolean previewReady = false;
    /**
     * A 1x1 surface handed to the engine as its first display argument, next to the full-size
     * previewSurfaceView.
     */
    SurfaceView dummySurfaceView; // 调用initPreview()后才有效
    SurfaceView previewSurfaceView;
    /**
     * Kept in step with FIRST_TIME_FLAG by setFirstTimeInitialized; tryStartPreview checks both.
     */
    private boolean mFirstTimeInitialized = false;
    // Camera parameters
    private Camera.Parameters mCameraParameters;
    private ICameraCallback mCallback;
    // Camera ID, 默认为0
    private int mCameraId = 0; // Camera0:后摄像头，Camera1：前摄像头
    /**
     * Handed to the engine only when the engine is created in connectMediaRecorderEngine, so it
     * must be set before connecting.
     */
    MediaRecorderEngine.CameraDirectionCustomCallback mCameraDirectionCallback = null;
    private int mDeviceOrientation = 0;
    // AppContext
    private AppContext mAppContext = null;
    /**
     * Weak so this manager does not keep the Activity alive; every method that needs it re-reads
     * it and returns early when it is gone.
     */
    private WeakReference<Activity> mActivityRef;
    // Camera Engine事件Handle
    private CameraEventHandler mHandler;
    /**
     * Bits in stateFlags; tryStartPreview needs all three of ENGINE_FLAG, CONNECTED_FLAG and
     * FIRST_TIME_FLAG (READY_FLAGS = 0x01 | 0x02 | 0x04 = 0x07) before it will start the preview.
     */
    int ENGINE_FLAG = 0x01;
    int stateFlags = 0;
    private int CONNECTED_FLAG = 0x02;
    private int FIRST_TIME_FLAG = 0x04;
    private int READY_FLAGS = (ENGINE_FLAG | CONNECTED_FLAG | FIRST_TIME_FLAG);
    /**
     * Time of the last forwarded recording-progress event, used to throttle onTimeCallback to at
     * most one call per 20 ms.
     */
    private long mLastTimeCallbackMs = 0; // 最后回调时间

    /**
     * Set when a connect is issued and cleared on success in onCameraConnected or on failure in
     * the handler; while true, further connect calls return -1.
     */
    private boolean mIsConnecting = false;
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * One callback object is registered on both the dummy and the preview surface holders.
     */
    private SurfaceHolder.Callback mSurfaceCallback = new PreviewSurfaceCallback(
            this);
    /**
     * Last recording time taken from the running event; it is the value passed to the stop, pause
     * and resume callbacks.
     */
    private int mRecordingDuration = 0;

    public CameraMgr(Activity activity) {
        mActivityRef = new WeakReference<Activity>(activity);

        // Get screen size
        WindowManager winMgr = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        mScreenSize.width = winMgr.getDefaultDisplay().getWidth();
        mScreenSize.height = winMgr.getDefaultDisplay().getHeight();

        mAppContext = JallaRixApp.getInstance().getmAppContext();
        // The handler uses the Looper of the constructing thread, so the constructor must run on a
        // thread that has one, normally the UI thread.
        mHandler = new CameraEventHandler(this);
    }

    /**
     * Disconected Camera
     */
    public void disConnect() {
        // Clears the connected bit first, so a pending start-preview retry fails its flag check
        // instead of using an engine that is being torn down.
        LogUtils.i(TAG, "disConnected<---");
        stateFlags &= (~CONNECTED_FLAG);
        if (mMediaRecorderEngine != null) {
            try {
                // Release errors are only printed, so the reference is still cleared and the
                // CameraEngine cleanup below still runs.
                mMediaRecorderEngine.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mMediaRecorderEngine = null;
        }
        if (mCameraEngine != null && mCameraEngine.getCameraDevice() != null) {
            try {
                mCameraEngine.getCameraDevice().setZoomChangeListener(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dropping the CameraEngine makes onCameraConnected build a new one on the next
            // connect.
            mCameraEngine = null;
        }
        LogUtils.i(TAG, "disConnected--->");
    }

    /**
     * 设置Camera 回调Handler
     * 
     * @param callback
     */
    public void setCallbackHandler(ICameraCallback callback) {
        // Every handler branch checks this for null, so events before it is set are only logged
        // and applied to state.
        mCallback = callback;
    }

    /**
     * 设置第一次初始化Camera
     * 
     * @param isFirstInit
     */
    public void setFirstTimeInitialized(boolean isFirstInit) {
        // Updates the boolean and the bit together, because tryStartPreview checks both.
        mFirstTimeInitialized = isFirstInit;
        if (isFirstInit)
            stateFlags |= FIRST_TIME_FLAG;
        else
            stateFlags &= ~FIRST_TIME_FLAG;
    }

    /**
     * 尝试启动预览
     * 
     * @param autoFocus
     */
    private boolean tryStartPreview(boolean autoFocus) {
        // Returns true once all READY_FLAGS bits are set, even if the preview was already running;
        // the handler stops retrying only on true.
        boolean ret = false;
        if (!previewReady || !mFirstTimeInitialized
                || previewSurfaceView == null)
            return ret;
        if ((stateFlags & READY_FLAGS) == READY_FLAGS) {
            // Skips a new start while the shared state is already 1 (previewing), so repeated
            // start messages do not restart a running preview.
            if (mMediaRecorderEngine != null && getState() != 1) {// 未预览状态,进行启动预览
                LogUtils.i(TAG, "startPreview<---");
                // Re-pushes recording parameters just before starting, so the preview uses the
                // size chosen at connect time; this also resets the output file to the default
                // resource path.
                setMediaRecorderParam();
                mMediaRecorderEngine.startPreview(autoFocus);
                LogUtils.i(TAG, "startPreview--->");
            }
            ret = true;
        }
        return ret;
    }

    /**
     * 开始Camera预览
     */
    public void startPreview() {
        // Does nothing until the connect-complete event has set CONNECTED_FLAG. Removing any
        // pending message before posting collapses bursts of calls into one start attempt 50 ms
        // after the last call.
        if (previewSurfaceView == null || mHandler == null
                || (stateFlags & CONNECTED_FLAG) == 0)
            return;
        mHandler.removeMessages(MSG_START_PREVIEW);
        mHandler.sendEmptyMessageDelayed(MSG_START_PREVIEW, 50);
    }

    /**
     * 初始化摄像头预览
     * 
     * @param previewLayout
     *            View(RelativeLayout)
     */
    public void initPreview(RelativeLayout previewLayout) {
        Activity activity = mActivityRef.get();
        if (activity == null)
            return;
        mPreviewLayout = previewLayout;

        DeviceInfo.getScreenSize(activity);

        // Add dummy preview view
        if (dummySurfaceView == null) {
            // Created once; a later call to initPreview reuses it and only re-binds the engine.
            dummySurfaceView = new SurfaceView(activity);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    1, 1);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            dummySurfaceView.setLayoutParams(param);
            mPreviewLayout.addView(dummySurfaceView,
                    mPreviewLayout.getChildCount());

            // Only the dummy surface's holder is kept in mSurfaceHolder; the preview holder is
            // local and configured with an RGBA_8888 format instead.
            mSurfaceHolder = dummySurfaceView.getHolder();
            mSurfaceHolder.addCallback(mSurfaceCallback);
            mSurfaceHolder
                    .setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        if (previewSurfaceView == null) {
            // The visible preview fills the parent layout and is added after the dummy surface in
            // the child list.
            previewSurfaceView = new SurfaceView(activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            previewSurfaceView.setLayoutParams(lp);
            mPreviewLayout.addView(previewSurfaceView,
                    mPreviewLayout.getChildCount());

            SurfaceHolder previewCallbackHolder = previewSurfaceView
                    .getHolder();
            previewCallbackHolder.addCallback(mSurfaceCallback);
            previewCallbackHolder.setFormat(PixelFormat.RGBA_8888);
        }

        // When the engine already exists (initPreview called after connect), the new surfaces must
        // be passed to it here; otherwise connectMediaRecorderEngine passes them when it creates
        // the engine.
        if (mMediaRecorderEngine != null)
            mMediaRecorderEngine.setPreviewDisplay(dummySurfaceView,
                    previewSurfaceView);

    }

    /**
     * 连接MediaRecorderEngine，连接成功后，将自动Camera Engine
     * 
     * @return 0:成功；-1:失败
     */
    public int connectMediaRecorderEngine() {
        // Returns -1 without connecting when the Activity is gone, the shared state is not idle
        // (-1), or a connect is already in progress.
        Activity activity = mActivityRef.get();
        if (activity == null)
            return -1;

        if (getState() != -1)
            return -1;

        if (mIsConnecting)
            return -1;

        LogUtils.i(TAG, "connect<---");

        // Open camera by cameraId..
        if (mMediaRecorderEngine == null) {
            // The sample rate is written to a global static before the engine is built;
            // setMediaRecorderParam later reads it into audio-sampling-rate.
            CommonConfigure.APP_DEFAULT_AUDIO_SAMPLERATE = MediaRecorderEngine
                    .getValidAudioSampleRate(activity.getApplicationContext(),
                            true);
            mMediaRecorderEngine = new MediaRecorderEngine(mAppContext,
                    activity);
            // The vertical display offset is either 0 or the panel-top height resource, depending
            // on CameraUtils.needShowTopAlignPreview.
            if (CameraUtils.needShowTopAlignPreview(activity)) {
                mMediaRecorderEngine.setVerticalDisplayTopOffset(0);
            } else {
                mMediaRecorderEngine
                        .setVerticalDisplayTopOffset(activity.getResources()
                                .getDimensionPixelSize(
                                        R.dimen.v2_panel_top_height));
            }
            mMediaRecorderEngine.setTemplateAdapter(JallaRixApp.getInstance()
                    .getmAppContext().mTemplaterAdapter);
            mMediaRecorderEngine.setFontFinder(JallaRixApp.getInstance()
                    .getmAppContext().mFontFinder);

            int displayOffset = 0;
            boolean horzMirror = false;
            // Display offset and mirroring come from per-camera preferences, defaulting to 0 and
            // false. They are read only when the engine is created, so changing mCameraId later
            // has no effect on them until disConnect has released the engine.
            if (mCameraId == FRONT_CAMERA) { // 前摄像头
                displayOffset = AppPreferencesSetting.getInstance()
                        .getAppSettingInt(
                                "pref_front_camera_display_offset",
                                0);
                horzMirror = AppPreferencesSetting.getInstance()
                        .getAppSettingBoolean(
                                "pref_front_camera_display_horzmirror",
                                false);

            } else { // 后摄像头
                displayOffset = AppPreferencesSetting.getInstance()
                        .getAppSettingInt(
                                "pref_back_camera_display_offset",
                                0);
                horzMirror = AppPreferencesSetting.getInstance()
                        .getAppSettingBoolean(
                                "pref_back_camera_display_horzmirror",
                                false);
            }

            mMediaRecorderEngine.setDisplayOffsetOrientation(displayOffset);
            mMediaRecorderEngine.setDisplayHorzMirror(horzMirror);

            if (mHandler == null) {
                mHandler = new CameraEventHandler(this);
            }
            // Routes all engine events to CameraEventHandler; this is how the connect result
            // reaches onCameraConnected.
            mMediaRecorderEngine.seEventHandler(mHandler);
            int orient = activity.getResources().getConfiguration().orientation;
            // Portrait configuration maps to a layout orientation of 90, any other to 0.
            mMediaRecorderEngine.setLayoutOrientation((orient == Configuration.ORIENTATION_PORTRAIT) ? 90
                    : 0);
            mMediaRecorderEngine
                    .setCameraDirectionCustomCallback(mCameraDirectionCallback);
            // Surfaces may still be null if initPreview has not run yet; initPreview re-binds them
            // once the engine exists.
            mMediaRecorderEngine.setPreviewDisplay(dummySurfaceView,
                    previewSurfaceView);
        }

        // The connected bit is cleared before each connect and set again only by the handler when
        // the engine reports success (arg2 == 0).
        stateFlags &= (~CONNECTED_FLAG);
        // The outcome arrives later as a handler message, so success here only means the request
        // was issued.
        mMediaRecorderEngine.connect(mCameraId);
        mIsConnecting = true;
        LogUtils.i(TAG, "connect--->");
        return 0;
    }

    /**
     * 获取Camera状态
     * <p>
     * -1:空闲, 1:预览, 2:录制, 6:录制暂停
     * 
     * @return 返回当前状态
     */
    private int getState() {
        // State lives in the CameraState singleton, not in this object, so it is shared with any
        // other user of that singleton. Values, per the comment above: -1 idle, 1 preview, 2
        // recording, 6 paused.
        return CameraState.getInstance().getState();
    }

    /**
     * 设置当前Camera状态
     * 
     * @param state
     * @see getState()
     */
    private void setState(int state) {
        CameraState.getInstance().setState(state);
        LogUtils.i(TAG, "mState == " + state);
    }

    /**
     * @return MediaRecorderEngine
     */
    public MediaRecorderEngine getMediaRecorderEngine() {
        return mMediaRecorderEngine;
    }

    /**
     * @return CameraEngine
     */
    public CameraEngine getCameraEngine() {
        return mCameraEngine;
    }

    /**
     * 已连接Camera
     * 
     * @return true:成功
     */
    private synchronized boolean onCameraConnected()
    {
        // Runs from the handler after a successful connect event; synchronized so concurrent calls
        // do not both create a CameraEngine.
        LogUtils.i(TAG, "onConnected<---");

        if (mMediaRecorderEngine == null)
            return false;

        Camera camera = (Camera) mMediaRecorderEngine.getCamera();
        if (camera == null)
            return false;

        // An existing CameraEngine is reused across reconnects unless disConnect has cleared it.
        if (mCameraEngine == null)
        {
            mCameraEngine = new CameraEngine();
        }
        // Camera Engine is connected
        mCameraEngine.setCameraDevice(camera);
        mCameraParameters = mCameraEngine.getParameters();

        // The listener is called before the preview size is chosen below, so parameters it reads
        // at this moment are not yet the final ones.
        if (mCallback != null)
            mCallback.onConnectCallback();

        mIsConnecting = false;
        // Must precede setMediaRecorderParam, since the preview size it selects feeds the bitrate
        // and output-size calculations.
        updateCameraParametersPreference();
        setMediaRecorderParam();

        LogUtils.i(TAG, "onConnected--->");
        return true;
    }

    /**
     * 设置MediaRecorder属性
     */
    public void setMediaRecorderParam() {
        Activity activity = mActivityRef.get();
        if (activity == null)
            return;

        // Every value is set as a decimal string formatted with Locale.US, so digits stay ASCII
        // whatever the device locale.
        BaseMediaRecorder.RecordingParameters params = new BaseMediaRecorder.RecordingParameters();
        params.set("audio-codec-type",
                String.format(Locale.US, "%d", 4));
        // The codec type is 4 or 2 depending on ComUtil.isSupportHWCamera; the same value is also
        // passed into the bitrate calculation below.
        int videoCodecType = ComUtil.isSupportHWCamera(JallaRixApp
                .getInstance().getmAppContext()) ? 4
                : 2;
        params.set("video-codec-type",
                String.format(Locale.US, "%d", videoCodecType));
        // Profile and level default to 2 and 1, switching to 1 and 3 when ComUtil.isUseHighProfile
        // is true; both go into the bitrate calculation.
        int qVEProfile = 2;
        int qVELevel = 1;
        if (ComUtil.isUseHighProfile(JallaRixApp.getInstance()
                .getmAppContext())) {
            qVEProfile = 1;
            qVELevel = 3;
        }

        // Bitrate is derived by QUtils from the codec type, the fixed argument 15, the current
        // preview width and height, profile, encode type and level.
        int videoBitrate = QUtils.caculateVideoBitrate(
                this.mAppContext.getmVEEngine(), videoCodecType,
                15,
                this.mPreviewSize.width,
                this.mPreviewSize.height, qVEProfile,
                Utils.getEnCodeType(), qVELevel);
        params.set("video-bitrate",
                String.format(Locale.US, "%d", videoBitrate));
        params.set("video-frame-rate",
                String.format(Locale.US, "%d", 30000));
        params.set("preview-width",
                String.format(Locale.US, "%d", this.mPreviewSize.width));
        params.set("preview-height",
                String.format(Locale.US, "%d", this.mPreviewSize.height));

        int maxDuration = 0;
        int maxFileSize = 0;
        params.set("max-duration",
                String.format(Locale.US, "%d", maxDuration));
        String.format(Locale.US, "%d", maxFileSize);
        params.set("file-type",
                String.format(Locale.US, "%d", 2));
        
        // Audio is set to one channel, 16 bits per sample, at the global sample rate set when the
        // engine was created.
        params.set("audio-channel-count", String.format(Locale.US, "%d", 1));
        params.set("audio-sampling-rate", String.format(Locale.US, "%d", CommonConfigure.APP_DEFAULT_AUDIO_SAMPLERATE));
        int samplePerBit = 16;
        params.set("audio-bits-persample", String.format(Locale.US, "%d", samplePerBit));

        AppPreferencesSetting.getInstance()
                .getAppSettingBoolean("pref_encode", false);
        // Written before applyOutputSize because that method reads video-hw-codec back to decide
        // the output size.
        params.set(
                "video-hw-codec",
                "0");
        applyOutputSize(params);
        if (mMediaRecorderEngine != null) {
            mMediaRecorderEngine.setParameter(params);
            // Each call resets the output file to the path in this string resource, overriding any
            // earlier setOutputFile.
            mMediaRecorderEngine.setOutputFile(activity.getResources()
                    .getString(R.string.jallarix_str_ve_temp_dunbi_path_notrans));
            mMediaRecorderEngine.setPreviewDisplay(dummySurfaceView,
                    previewSurfaceView);
        }
    }
    
    /**
     * 设置输出大小
     * 
     * @param params
     *            MediaRecorderEngine.RecordingParameters
     */
    private void applyOutputSize(BaseMediaRecorder.RecordingParameters params) {
        // Reads video-hw-codec back from params: "0" or a missing value gives hwCode 0, which is
        // passed as false; the output size is computed from CPU count, that flag, the preview size
        // and autoOrientation, then written as out-video-width/height.
        int cameraWidth = mPreviewSize.width;
        int cameraHeight = mPreviewSize.height;
        int cpuCount = CpuFeatures.getCpuNumber();
        String strHWCode = params.get("video-hw-codec");
        int hwCode = strHWCode != null ? Integer.parseInt(strHWCode) : 0;
        MSize outputsize = ComUtil.getXYCameraOutputSize(
                cpuCount, hwCode != 0,
                new MSize(cameraWidth, cameraHeight), autoOrientation,
                mAppContext);
        params.set("out-video-width",
                String.format(Locale.US, "%d", outputsize.width));
        params.set("out-video-height",
                String.format(Locale.US, "%d", outputsize.height));
    }

    /**
     * 设置Camera摄像头角度
     * 
     * @param orientation
     *            角度
     */
    public void setDeviceOrientation(int orientation) {
        // Forwarded only while the engine exists; calls made before connect are dropped.
        if (mMediaRecorderEngine != null)
            mMediaRecorderEngine.setDeviceOrientation(orientation);
    }

    /**
     * 设置摄像头预览角度
     * 
     * @param orientation
     * @param useBase
     */
    public void setDeviceOrientation(int orientation, boolean useBase) {
        if (mMediaRecorderEngine != null) {
            mMediaRecorderEngine.setDeviceOrientation(orientation, useBase);
        }
    }

    /**
     * 设置输出文件路径
     * 
     * @param outputFile
     *            输出文件
     */
    public void setOutputFile(String outputFile) {
        // Because setMediaRecorderParam resets the output file on connect and before each preview
        // start, a custom path must be set after those have run.
        if (mMediaRecorderEngine != null)
            mMediaRecorderEngine.setOutputFile(outputFile);
    }

    /**
     * 开始录制
     * 
     * @param effect
     */
    public void startRecording(boolean effect) {
        // The state becomes 2 (recording) only when the engine reports the start event, not on
        // return from this call.
        if (mMediaRecorderEngine != null) {
            mMediaRecorderEngine.startRecording(effect, null);
        }
    }

    public void cancelRecording(boolean useMinisatck) {
        if (mMediaRecorderEngine != null)
            mMediaRecorderEngine.cancelRecording(useMinisatck);
    }

    public void pauseRecording(boolean capture_image) {
        if (mMediaRecorderEngine != null)
            mMediaRecorderEngine.pauseRecording(capture_image, null);
    }

    public void resumeRecording(boolean capture_image) {
        if (mMediaRecorderEngine != null)
            mMediaRecorderEngine.resumeRecording(capture_image, null);
    }

    public void stopRecording(boolean capture_image) {
        if (mMediaRecorderEngine != null)
            mMediaRecorderEngine.stopRecording(capture_image);
    }

    /**
     * The state returns to -1 only when the engine reports the stop-preview or preview-stopped
     * event.
     */
    public void stopPreview(boolean saveLastFrame) {
        if (mMediaRecorderEngine != null)
            mMediaRecorderEngine.stopPreview(saveLastFrame);
    }

    /**
     * Without an engine these getters return neutral defaults: 0 offset, no mirror, -1 status, 0
     * config.
     */
    public int getDisplayOffsetOrientation() {
        if (mMediaRecorderEngine != null)
            return mMediaRecorderEngine.getDisplayOffsetOrientation();
        return 0;
    }

    public boolean getDisplayHorzMirror() {
        if (mMediaRecorderEngine != null)
            return mMediaRecorderEngine.getDisplayHorzMirror();
        return false;
    }

    public void setDisplayOffsetOrientation(int orientation) {
        if (mMediaRecorderEngine != null)
            mMediaRecorderEngine.setDisplayOffsetOrientation(orientation);
    }

    public int getRecordStatus(QRecorderStatus status) {
        if (mMediaRecorderEngine != null)
            return mMediaRecorderEngine.getRecordStatus(status);
        return -1;
    }

    public int getConfig(int key) {
        if (mMediaRecorderEngine != null) {
            return mMediaRecorderEngine.getConfig(key);
        }
        return 0;
    }

    @SuppressWarnings("unused")
    private void applyAudioCodec(boolean withAudio) {
        if (mMediaRecorderEngine != null) {
            BaseMediaRecorder.RecordingParameters params = mMediaRecorderEngine.getParameter();
            if (params == null)
                return;
            params.set(
                    "audio-codec-type",
                    withAudio ? String.format(Locale.US, "%d",
                            4) : String.format(Locale.US, "%d",
                            0));
            mMediaRecorderEngine.setParameter(params);
        }
    }

    /**
     * 获取Camera参数
     * 
     * @return Camera parameters, null:失败
     */
    public Camera.Parameters getCameraParameters() {
        // Reads fresh parameters from the engine each time rather than returning the cached
        // mCameraParameters.
        return mCameraEngine == null ? null : mCameraEngine.getParameters();
    }

    /**
     * 设置Camera参数
     * 
     * @param cameraParams
     *            Parameters
     */
    public void setCameraParameters(Camera.Parameters cameraParams) {
        // The cached copy is updated even when no engine exists, but only reaches the camera when
        // one does.
        mCameraParameters = cameraParams;
        if (mCameraEngine != null)
            mCameraEngine.setParameters(mCameraParameters);
    }

    /**
     * With preview true, a flash mode of ON is turned into TORCH so the light stays on; with
     * false, TORCH is set back to ON, going through OFF first on a fixed list of device models.
     * Other modes are left untouched.
     */
    public void hackFlash(boolean preview) {
        if (mCameraEngine == null)
            return;

        mCameraParameters = mCameraEngine.getParameters();
        // Camera.Parameters.getFlashMode returns null when the camera has no flash, so such
        // cameras are left alone.
        if (mCameraParameters == null
                || mCameraParameters.getFlashMode() == null)
            return;

        if (preview) {
            if (mCameraParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_ON)) {
                mCameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCameraEngine.setParameters(mCameraParameters);
            }
        } else {
            if (mCameraParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                if (android.os.Build.MODEL.equals("魅族 M9")
                        || android.os.Build.MODEL.equals("M032")
                        || android.os.Build.MODEL.equals("M031")
                        || android.os.Build.MODEL.equals("M030")
                        || android.os.Build.MODEL.equals("MEIZU MX")
                        || android.os.Build.MODEL.equals("M040")) {
                    // Set flash to off first on these devices
                    mCameraParameters
                            .setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCameraEngine.setParameters(mCameraParameters);
                }
                mCameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                mCameraEngine.setParameters(mCameraParameters);
            }
        }

    }

    /**
     * 更新Camera参数
     */
    public void updateCameraParametersPreference() {
        if (mCameraEngine == null)
            return;

        mCameraParameters = mCameraEngine.getParameters();
        if (mCameraParameters == null)
            return;

        // Sizes are removed from this list in place before it is handed to CameraSettings.
        List<Camera.Size> preferredPreviewSizeInWideAngle = mCameraParameters
                .getSupportedPreviewSizes();

        // Filtering runs only when there is more than one size, and walks backwards so removing
        // index i does not shift entries still to be visited. Example: [1280x720, 480x640, 0x0]
        // removes index 2 (zero size) then index 1 (portrait), leaving [1280x720].
        if( preferredPreviewSizeInWideAngle != null && preferredPreviewSizeInWideAngle.size() > 1 )
        {
            Camera.Size[] choice = new Camera.Size[preferredPreviewSizeInWideAngle.size()];
            preferredPreviewSizeInWideAngle.toArray(choice);
            
            for( int i = choice.length -1 ; i >= 0 ; i-- )
            {
                Camera.Size size = choice[i];
                if( size.width < size.height || size.width == 0 || size.height == 0 )
                {
                    preferredPreviewSizeInWideAngle.remove(i);
                }
            }
        }
        
        // Sort preview size desc
        if ( preferredPreviewSizeInWideAngle != null
                && preferredPreviewSizeInWideAngle.size() > 1 ) {
            // Ordering is delegated to PreviewSizeComparator and done only when more than one size
            // is left.
            Collections.sort(preferredPreviewSizeInWideAngle,
                    new PreviewSizeComparator(this));
        }

        boolean noPreviewSizeFound = false;
        // CameraSettings picks a size for the screen and writes it into mCameraParameters; a false
        // result only sets the flag and continues.
        if (!CameraSettings.setCameraPreviewSize(mScreenSize,
                preferredPreviewSizeInWideAngle,
                mCameraParameters,
                this.mAppContext)) {
            LogUtils.e(TAG, "No supported preview size found");
            noPreviewSizeFound = true;
        }

        // Reads back whatever size the parameters now hold, or 640x480 when they hold none.
        Camera.Size aSize = mCameraParameters.getPreviewSize();
        MSize size = aSize == null ? new MSize(
                DEFAULT_PREVIEW_SIZE_WIDTH, DEFAULT_PREVIEW_SIZE_HEIGHT)
                : new MSize(aSize.width, aSize.height);
        // Swaps to landscape, e.g. 720x1280 becomes 1280x720.
        if (size.width < size.height) {
            int i = size.width;
            size.width = size.height;
            size.height = i;
        }

        // After this block mPreviewSize holds the landscape size; the fallback just below changes
        // only the local size written to preferences.
        if (this.mPreviewSize.width != size.width
                || this.mPreviewSize.height != size.height
                || !mFirstTimeInitialized) {
            this.mPreviewSize.width = size.width;
            this.mPreviewSize.height = size.height;
        }

        LogUtils.e(TAG, "Preview size is (" + size.width + "x" + size.height
                + ")");
        
        // Fall back to the default size if no supported size was found and the size exceeds 640x480
        if (noPreviewSizeFound && size.width * size.height > 307200)
        {
            // Only when no supported size was found and the area exceeds 640*480 = 307200; e.g.
            // 1280x720 (921600) is stored as 640x480, while 640x480 itself is kept.
            size.width = DEFAULT_PREVIEW_SIZE_WIDTH;
            size.height = DEFAULT_PREVIEW_SIZE_HEIGHT;
        }

        // Persists the size under the preference keys marked for video mode.
        AppPreferencesSetting appPrefenceSettings = AppPreferencesSetting.getInstance();
        // for video mode:
        appPrefenceSettings.setAppSettingInt(
                "pref_camera_preview_msize_width",
                size.width);
        appPrefenceSettings.setAppSettingInt(
                "pref_camera_preview_msize_height",
                size.height);

        if (mMediaRecorderEngine != null
                && mMediaRecorderEngine.getPreviewLayoutOrientation() == 90)
        {

        }

        // Writes the parameters back so the size chosen by CameraSettings takes effect on the
        // camera.
        if (mCameraEngine != null)
            mCameraEngine.setParameters(mCameraParameters);
    }

    /**
     * 预览SurfaceView
     */
    public void onDestory() {
        // Only hides the surfaces and drops the references; they stay in the layout and the engine
        // is not released. Afterwards startPreview and tryStartPreview return early, and a new
        // initPreview creates fresh surfaces.
        if (dummySurfaceView != null) {
            dummySurfaceView.setVisibility(View.GONE);
            dummySurfaceView = null;
        }
        if (previewSurfaceView != null) {
            previewSurfaceView.setVisibility(View.GONE);
            previewSurfaceView = null;
        }
    }
    
    /**
     * 设置水平镜像
     * 
     * @param mirror
     */
    public void setDisplayHorzMirror(boolean mirror) {
        if (mMediaRecorderEngine != null) {
            mMediaRecorderEngine.setDisplayHorzMirror(mirror);
        }
    }

    /**
     * 设置Camera方向回调
     * 
     * @param callback
     *            {@link MediaRecorderEngine.CameraDirectionCustomCallback}
     */
    public void setCameraDirectionCustomCallback(
            MediaRecorderEngine.CameraDirectionCustomCallback callback) {
        // Takes effect only for an engine created after this call.
        mCameraDirectionCallback = callback;
    }

    /**
     * 设置Camera Id
     * 
     * @param CameraId
     *            0：后摄像头，1：前摄像头
     */
    public void setCameraId(int CameraId) {
        // Used by the next connect; the per-camera display preferences are read only when the
        // engine is created.
        mCameraId = CameraId;
    }

    /**
     * 设置特效
     * 
     * @param effectPath
     *            特效
     * @return -1:失败
     */
    public int setEffect(String effectPath) {
        if (mMediaRecorderEngine == null)
            return -1;
        // Returns -1 without an engine, otherwise the engine's result.
        return mMediaRecorderEngine.addEffect(effectPath, 0);
    }

    public int setFaceBeauty(String beautyPath) {
        if ( mMediaRecorderEngine == null )
            return -1;
        return mMediaRecorderEngine.setFaceBeauty(beautyPath);
    }
    
    public int setFBTemplate(final String templatePath) {
        if ( mMediaRecorderEngine == null )
            return -1;
        return mMediaRecorderEngine.setFBTemplate(templatePath);
    }
    
    public int setFDTemplate(String templatePath ) {
        if ( mMediaRecorderEngine == null )
            return -1;
        return mMediaRecorderEngine.setFDTemplate(templatePath);
    }
    
    public int updateFaceBeautyParam(QFilterParam fbParam) {
        if ( mMediaRecorderEngine == null )
            return -1;
        return mMediaRecorderEngine.updateFaceBeautyParam(fbParam);
    }
    
    /**
     * The single level is applied to both the soften and the brighten settings.
     */
    public void updateFaceBeautyLevel(int level) 
    {
        if ( mMediaRecorderEngine == null ) 
            return;

        mMediaRecorderEngine.updateFaceSoften(level);
        mMediaRecorderEngine.updateFaceBrighten(level);
    }
    
    public int getRecordingDuration() {
        // The value last taken from a throttled recording-progress event, not a live reading.
        return mRecordingDuration;
    }

    /**
     * Static, with a weak reference to the manager, so messages still queued do not keep the
     * manager alive.
     */
    private static class CameraEventHandler extends Handler {
        private final WeakReference<CameraMgr> mWeakEncoderMgr;

        CameraEventHandler(CameraMgr encoderMgr) {
            mWeakEncoderMgr = new WeakReference<CameraMgr>(encoderMgr);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the manager or its Activity has been collected are dropped.
            CameraMgr encoderMgr = mWeakEncoderMgr.get();
            if (encoderMgr == null) {
                return;
            }

            Activity activity = encoderMgr.mActivityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 536870914: // 操作完成
                    LogUtils.i(TAG, "###CameraEnginEvent 操作完成 msg.arg1 = " + msg.arg1);
                    // arg1 names which engine task finished, per the labels beside each case; arg2
                    // carries the result.
                    switch (msg.arg1) {
                        case 1: // 连接
                            LogUtils.i(TAG, "###CameraEnginEvent 操作完成  连接");
                            // A nonzero result on connect clears the connecting flag, shows a
                            // toast and finishes the Activity, returning without setting
                            // CONNECTED_FLAG.
                            if (msg.arg2 != 0) {
                                encoderMgr.mIsConnecting = false;
                                Toast.makeText(activity,
                                        R.string.jallarix_str_cam_cannot_connect_camera_tip,
                                        Toast.LENGTH_LONG).show();
                                LogUtils.i("devuser", "TASK_TYPE_CONNECT=========msg.arg2: " + msg.arg2);
                                activity.finish();
                                return;
                            }

                            // The bit is set before onCameraConnected, so a start-preview retry
                            // after this point can pass the flag check.
                            encoderMgr.stateFlags |= encoderMgr.CONNECTED_FLAG;
                            encoderMgr.onCameraConnected();
                            break;
                        case 2: // 断开连接
                            LogUtils.i(TAG, "###CameraEnginEvent 操作完成  断开连接");
                            if (encoderMgr.mCallback != null)
                                encoderMgr.mCallback.onDisconnectCallback();

                            // Clears the connected bit and cancels pending start retries, so the
                            // retry loop stops after a disconnect.
                            encoderMgr.stateFlags &= (~encoderMgr.CONNECTED_FLAG);
                            encoderMgr.mHandler
                                    .removeMessages(MSG_START_PREVIEW);
                            encoderMgr.setState(-1);
                            break;
                        case 5: // 开始录制
                            LogUtils.i(TAG, "###CameraEnginEvent 操作完成  开始录制");
                            if (encoderMgr.mCallback != null)
                                encoderMgr.mCallback.onStartRecordCallback();
                            encoderMgr
                                    .setState(2);
                            break;
                        case 6: // 停止录制
                            LogUtils.i(TAG, "###CameraEnginEvent 操作完成  停止录制");
                            if (encoderMgr.mCallback != null)
                                encoderMgr.mCallback.onStopRecordCallback(encoderMgr.mRecordingDuration);

                            // Stopping a recording returns to the preview state (1), not idle.
                            encoderMgr.setState(1);
                            break;
                        case 3: // 开始预览
                            LogUtils.i(TAG, "###CameraEnginEvent 操作完成  开始预览");
                            if (encoderMgr.mCallback != null)
                                encoderMgr.mCallback.onStartPreviewCallback();
                            encoderMgr.setState(1);
                            break;
                        case 4: // 停止预览
                            LogUtils.i(TAG, "###CameraEnginEvent 操作完成  停止预览");
                            if (encoderMgr.mCallback != null)
                                encoderMgr.mCallback.onStopPreviewCallback();
                            encoderMgr.setState(-1);
                            break;
                        case 7: // 暂停录制
                            LogUtils.i(TAG, "###CameraEnginEvent 操作完成  暂停录制");
                            if (encoderMgr.mCallback != null)
                                encoderMgr.mCallback.onPauseRecordCallback(encoderMgr.mRecordingDuration);

                            encoderMgr.setState(6);
                            break;
                        case 8: // 恢复录制
                            LogUtils.i(TAG, "###CameraEnginEvent 操作完成  恢复录制");
                            if (encoderMgr.mCallback != null)
                                encoderMgr.mCallback.onResumeRecordCallback(encoderMgr.mRecordingDuration);

                            encoderMgr.setState(2);
                            break;
                        default:
                            break;
                    }
                    break;
                case 536870913: // 拍照完成
                    LogUtils.i(TAG, "===CameraEnginEvent 拍照完成");
                    break;
                case 553648129: // 录制正在准备
                    LogUtils.i(TAG, "===CameraEnginEvent 录制正在准备");
                    break;
                case 553648130: // 正在录制
                    LogUtils.i(TAG, "===CameraEnginEvent 正在录制 " + msg.arg1);

                    // Progress is forwarded only if more than 20 ms have passed since the last
                    // forward; events inside that window are dropped, including their arg1 time.
                    // Example: events at t=0, 10 and 25 ms forward only the first and the third.
                    if ((System.currentTimeMillis() - encoderMgr.mLastTimeCallbackMs) > 20) {
                        encoderMgr.mRecordingDuration = msg.arg1;
                        if (encoderMgr.mCallback != null)
                            encoderMgr.mCallback.onTimeCallback(encoderMgr.mRecordingDuration);
                        encoderMgr.mLastTimeCallbackMs = System.currentTimeMillis();
                    }
                    break;
                case 553652224: // 录制超出文件大小
                    LogUtils.i(TAG, "===CameraEnginEvent 录制超出文件大小");
                    break;
                case 553652225: // 录制超出文件时长
                    LogUtils.i(TAG, "===CameraEnginEvent 录制超出文件时长");
                    break;
                case 553648131: // 录制暂停
                    LogUtils.i(TAG, "===CameraEnginEvent 录制暂停");
                    break;
                case 536883201: // FRAME_STARTED
                    LogUtils.i(TAG, "===CameraEnginEvent FRAME_STARTED");
                    break;
                case 536883203: // FRAME_STOPPED
                    LogUtils.i(TAG, "===CameraEnginEvent FRAME_STOPPED");
                    break;
                case 536883210: // 检测到人脸
                    LogUtils.i(TAG, "===CameraEnginEvent 检测到人脸");
                    if (encoderMgr.mCallback != null) {
                        encoderMgr.mCallback.onFaceDetecteCallback(true);
                    }
                    break;
                case 536883209: // 没有检测到人脸
                    LogUtils.i(TAG, "===CameraEnginEvent 没有检测到人脸");
                    if (encoderMgr.mCallback != null) {
                        encoderMgr.mCallback.onFaceDetecteCallback(false);
                    }
                    break;
                case 536883202: // 预览停止
                    LogUtils.i(TAG, "===CameraEnginEvent 预览停止");
                    // Sets the idle state without calling any listener, unlike the stop-preview
                    // task result above.
                    encoderMgr.setState(-1);
                    break;
                case MSG_START_PREVIEW:
                    LogUtils.i(TAG, "===CameraEnginEvent app startPreview");
                    // Retries every 50 ms until tryStartPreview returns true; only a disconnect
                    // event or another startPreview call removes the pending message.
                    if (!encoderMgr.tryStartPreview(false)) {
                        this.removeMessages(MSG_START_PREVIEW);
                        this.sendEmptyMessageDelayed(MSG_START_PREVIEW, 50);
                    }
                    break;
            }
        }
    }
}
