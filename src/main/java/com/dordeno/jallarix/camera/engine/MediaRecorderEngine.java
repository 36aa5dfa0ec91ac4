/*
 * Drives one android.hardware.Camera and one MediaRecorder, with state kept as bit flags in
 * mState. connect opens the camera; setPreviewDisplay and startPreview show it on a SurfaceView;
 * startRecording hands the unlocked camera to a new MediaRecorder. stopRecording, cancelRecording,
 * disconnect and release end the recording through releaseRecorder, which locks the camera back.
 * The preview and recording angles come from getDirection, which is read at startPreview and
 * startRecording. Recorded time is mRecordedMs plus the time since mRecordStartMs, so stretches
 * between pause and resume add up. Most operations return 0 on success, 2 when their preconditions
 * are not met and 1 when the platform call fails.
 */
package com.dordeno.jallarix.camera.engine;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.videoeditor.util.AppContext;
import com.pririvex.engine.QFilterParam;
import com.pririvex.engine.QPIPSourceMode;
import com.pririvex.engine.QRecorderStatus;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The camera recorder over the system camera and MediaRecorder: it opens the camera, shows its
 * preview on the preview surface and records it with sound into the output file, as the
 * recording parameters say. The effects and face beauty settings given are kept, but the system
 * recorder records the camera picture as it is. Each operation is reported to the event handler as
 * EVENT_OPERATION_DONE, with the operation in arg1 and 0 or an error in arg2; while recording,
 * EVENT_RECORDING brings the recorded time in ms in arg1.
 */
public class MediaRecorderEngine extends BaseMediaRecorder {
    private static final String TAG = "MediaRecorderEngine";

    public static final int EVENT_OPERATION_DONE = 536870914;
    public static final int EVENT_RECORDING = 553648130;
    public static final int OP_CONNECT = 1;
    public static final int OP_DISCONNECT = 2;
    public static final int OP_START_PREVIEW = 3;
    public static final int OP_STOP_PREVIEW = 4;
    public static final int OP_START_RECORD = 5;
    public static final int OP_STOP_RECORD = 6;
    public static final int OP_PAUSE_RECORD = 7;
    public static final int OP_RESUME_RECORD = 8;
    public static final int OP_CANCEL_RECORD = 14;
    /**
     * Milliseconds between EVENT_RECORDING messages while recording.
     */
    private static final int RECORDING_EVENT_INTERVAL = 100;
    /**
     * getValidAudioSampleRate tries these highest first; the first entry is also its fallback.
     */
    private static final int[] SAMPLE_RATES = {44100, 22050, 16000, 11025, 8000};

    /**
     * Lets the app correct what the camera reports about itself and the angles worked out from it.
     */
    public interface CameraDirectionCustomCallback {
        /**
         * Called once when connect opens the camera, on the same info object getDirection reads
         * later, so changes made here carry into every angle worked out.
         */
        void onCameraInfoCustom(Camera.CameraInfo info);

        /**
         * Called at the end of every getDirection with the worked-out angles; whatever it leaves
         * in param is what the preview and the recorder are set to.
         */
        void onCameraDirectionCustom(CameraDirectionParam param, Camera.CameraInfo info);
    }

    /**
     * The angles, in degrees, the preview is turned by on screen and the recording is marked with.
     */
    public static class CameraDirectionParam {
        public int displayDegrees;
        public int recordDegrees;
    }

    /**
     * Held weakly so the engine does not keep the activity alive; once it is gone, getDirection
     * takes the screen rotation as 0.
     */
    private final WeakReference<Activity> mActivityRef;
    private Camera mCamera;
    /**
     * Filled by connect for the opened camera; getDirection reads its facing and mounting
     * orientation from it.
     */
    private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private CameraDirectionCustomCallback mDirectionCallback;
    private SurfaceView mPreviewView;
    private int mTopOffset = 0;
    private MediaRecorder mRecorder;
    /**
     * Bit set of the ENGINE_STATE flags; 0 means nothing is open.
     */
    private int mState = 0;
    /**
     * elapsedRealtime at the last start or resume.
     */
    private long mRecordStartMs = 0;
    /**
     * Milliseconds recorded before the last start or resume; at pause and stop it is set to the
     * full total.
     */
    private int mRecordedMs = 0;
    private final SparseIntArray mConfigs = new SparseIntArray();
    private Object mFontFinder;
    private Object mTemplateAdapter;
    private String mFaceBeautyPath;
    private String mFBTemplatePath;
    private String mFDTemplatePath;
    private QFilterParam mFaceBeautyParam;
    private int mFaceSoften = 0;
    private int mFaceBrighten = 0;
    /**
     * Runs on the event handler and posts itself again only while the recording flag is set, so
     * clearing the flag at pause or stop ends the chain at its next run.
     */
    private final Runnable mRecordingTicker = new Runnable() {
        @Override
        public void run() {
            if ((mState & ENGINE_STATE_REC_RECORDING) != 0 && mEventHandler != null) {
                mEventHandler.obtainMessage(EVENT_RECORDING, getRecordDuration(), 0).sendToTarget();
                mEventHandler.postDelayed(this, RECORDING_EVENT_INTERVAL);
            }
        }
    };

    public MediaRecorderEngine(AppContext appContext, Activity activity) {
        mActivityRef = new WeakReference<Activity>(activity);
    }

    /**
     * The highest common sample rate the microphone takes, 44100 when none answers.
     */
    public static int getValidAudioSampleRate(Context context, boolean mono) {
        // AudioRecord.getMinBufferSize returns a negative error code for a rate or channel layout
        // the device rejects, so the first positive size marks the first usable rate; a device
        // that rejects 44100 but takes 22050 gets 22050.
        int channel = mono ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        for (int rate : SAMPLE_RATES) {
            if (AudioRecord.getMinBufferSize(rate, channel, AudioFormat.ENCODING_PCM_16BIT) > 0) {
                return rate;
            }
        }
        return SAMPLE_RATES[0];
    }

    public void setCameraDirectionCustomCallback(CameraDirectionCustomCallback callback) {
        mDirectionCallback = callback;
    }

    /**
     * How far below the top of its parent the preview is shown, in pixels.
     */
    public void setVerticalDisplayTopOffset(int offset) {
        mTopOffset = offset;
        applyTopOffset();
    }

    private void applyTopOffset() {
        // Only margin layout params can carry the offset; under any other parent the preview stays
        // where it is. Both setters call this, so the offset holds whichever of them runs first.
        if (mPreviewView != null && mPreviewView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mPreviewView.getLayoutParams();
            // The params are set again only on a change, which avoids a needless layout pass.
            if (lp.topMargin != mTopOffset) {
                lp.topMargin = mTopOffset;
                mPreviewView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public int setFontFinder(Object finder) {
        mFontFinder = finder;
        return 0;
    }

    @Override
    public int setTemplateAdapter(Object adapter) {
        mTemplateAdapter = adapter;
        return 0;
    }

    @Override
    public Object getCamera() {
        return mCamera;
    }

    /**
     * With useBase, the rotation is counted from the layout orientation rather than given whole.
     */
    public int setDeviceOrientation(int rotation, boolean useBase) {
        // E.g. rotation 270 with a layout orientation of 180 gives (270 + 180) % 360 = 90, which
        // is passed on to the base setter.
        return setDeviceOrientation(useBase ? (rotation + mLayoutOrientation) % 360 : rotation);
    }

    @Override
    public int setConfig(int key, int value) {
        mConfigs.put(key, value);
        return 0;
    }

    /**
     * 0 for a key never set.
     */
    @Override
    public int getConfig(int key) {
        // SparseIntArray returns the given default for a key that was never put.
        return mConfigs.get(key, 0);
    }

    @Override
    public int connect(int cameraId) {
        int result = 0;
        try {
            // A camera that is already open is kept whatever cameraId asks for, and the call still
            // reports success.
            if (mCamera == null) {
                mCamera = Camera.open(cameraId);
                // The info is read before the callback so that the callback sees, and may change,
                // what getDirection will use.
                Camera.getCameraInfo(cameraId, mCameraInfo);
                if (mDirectionCallback != null) {
                    mDirectionCallback.onCameraInfoCustom(mCameraInfo);
                }
                mState |= ENGINE_STATE_CAM_OPENED;
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "connect " + cameraId + ": " + e.getMessage());
            // Camera.open throws for a busy or missing camera; clearing the field makes prepare
            // and startPreview see no camera.
            mCamera = null;
            result = 1;
        }
        notifyDone(OP_CONNECT, result);
        return result;
    }

    @Override
    public int disconnect() {
        // The recorder goes first because it holds the unlocked camera; it is stopped and the
        // camera is locked back before the camera is released.
        releaseRecorder(false);
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Clears every flag, recording and preview included.
        mState = 0;
        notifyDone(OP_DISCONNECT, 0);
        return 0;
    }

    @Override
    public int setPreviewDisplay(Object originalPre, Object effectPre) {
        mOriginalPreview = originalPre;
        mEffectPreview = effectPre;
        // Only a SurfaceView effect preview is drawn into. Any other view leaves mPreviewView
        // null, so startPreview fails with 2 and startRecording runs without a preview surface.
        mPreviewView = effectPre instanceof SurfaceView ? (SurfaceView) effectPre : null;
        applyTopOffset();
        return 0;
    }

    @Override
    public int prepare() {
        return mCamera == null ? -1 : 0;
    }

    @Override
    public int startPreview(boolean autoFocus) {
        int result = 0;
        if (mCamera == null || mPreviewView == null) {
            result = 2;
        } else {
            try {
                mCamera.setPreviewDisplay(mPreviewView.getHolder());
                // The display angle is set before the preview starts.
                mCamera.setDisplayOrientation(getDirection().displayDegrees);
                mCamera.startPreview();
                mState |= ENGINE_STATE_PREVIEW_OPENED;
                if (autoFocus) {
                    // A single focus pass, with no callback.
                    mCamera.autoFocus(null);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "startPreview: " + e.getMessage());
                result = 1;
            }
        }
        notifyDone(OP_START_PREVIEW, result);
        return result;
    }

    @Override
    public int stopPreview(boolean continuous) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
        // The flag is cleared and success is reported even when there is no camera.
        mState &= ~ENGINE_STATE_PREVIEW_OPENED;
        notifyDone(OP_STOP_PREVIEW, 0);
        return 0;
    }

    @Override
    public int release() {
        if (mEventHandler != null) {
            // Unlike disconnect, this sends no EVENT_OPERATION_DONE; the ticker is removed here
            // too, so none stays queued when no recorder exists.
            mEventHandler.removeCallbacks(mRecordingTicker);
        }
        releaseRecorder(false);
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mState = 0;
        return 0;
    }

    @Override
    public int startRecording(boolean continuous) {
        return startRecording(continuous, null);
    }

    @Override
    public int startRecording(boolean continuous, QPIPSourceMode rawMode) {
        int result = 0;
        // Fails with 2 when there is no camera or output path, or while the recorder from an
        // earlier start is still held.
        if (mCamera == null || mOutputPath == null || mRecorder != null) {
            result = 2;
        } else {
            try {
                mRecorder = new MediaRecorder();
                // The camera must be unlocked before MediaRecorder can take it; releaseRecorder
                // locks it back.
                mCamera.unlock();
                mRecorder.setCamera(mCamera);
                // Sound is recorded unless the parameters set the audio codec type to 0; it is
                // always recorded when no parameters are given.
                boolean withAudio = mRecordingParams == null
                        || mRecordingParams.getInt(RecordingParameters.KEY_AUDIO_CODEC_TYPE) != 0;
                if (withAudio) {
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                }
                // MediaRecorder needs its sources set before the output format, and the size, rate
                // and encoders after it, so this order has to come ahead of applyParameters.
                mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                applyParameters(withAudio);
                // The hint marks the file with the recording angle; the frames stay as the camera
                // delivers them.
                mRecorder.setOrientationHint(getDirection().recordDegrees);
                if (mPreviewView != null) {
                    mRecorder.setPreviewDisplay(mPreviewView.getHolder().getSurface());
                }
                // Creates the folder of the output file, so that setOutputFile and prepare do not
                // fail on a missing directory.
                new File(mOutputPath).getAbsoluteFile().getParentFile().mkdirs();
                mRecorder.setOutputFile(mOutputPath);
                mRecorder.prepare();
                mRecorder.start();
                // Counting starts only after start has returned, so the ticker reports from 0.
                mRecordedMs = 0;
                mRecordStartMs = SystemClock.elapsedRealtime();
                mState |= ENGINE_STATE_REC_RECORDING;
                if (mEventHandler != null) {
                    mEventHandler.postDelayed(mRecordingTicker, RECORDING_EVENT_INTERVAL);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "startRecording: " + e.getMessage());
                // Releasing with delete removes any partial file and locks the camera back, so the
                // engine is ready for another start.
                releaseRecorder(true);
                result = 1;
            }
        }
        notifyDone(OP_START_RECORD, result);
        return result;
    }

    /**
     * Video size and rate from the preview and the recording parameters.
     */
    private void applyParameters(boolean withAudio) {
        // A fresh RecordingParameters is read when none have been set.
        RecordingParameters params = mRecordingParams != null ? mRecordingParams : new RecordingParameters();
        Camera.Size preview = mCamera.getParameters().getPreviewSize();
        int width = params.getInt(RecordingParameters.KEY_PREVIEW_WIDTH);
        int height = params.getInt(RecordingParameters.KEY_PREVIEW_HEIGHT);
        // If either side is 0 or less, the camera's current preview size is used; a preview set to
        // 1280x720 gives a 1280x720 video.
        if (width <= 0 || height <= 0) {
            width = preview.width;
            height = preview.height;
        }
        mRecorder.setVideoSize(width, height);
        // The frame rate is kept in thousandths, so 30000 gives 30 fps; anything under 1000 gives
        // 0 and falls back to 30 fps.
        int fps = params.getInt(RecordingParameters.KEY_VIDEO_FPS) / 1000;
        mRecorder.setVideoFrameRate(fps > 0 ? fps : 30);
        // Without a positive bitrate, the recorder's own default applies.
        int bitrate = params.getInt(RecordingParameters.KEY_VIDEO_BITRATE);
        if (bitrate > 0) {
            mRecorder.setVideoEncodingBitRate(bitrate);
        }
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (withAudio) {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            int rate = params.getInt(RecordingParameters.KEY_AUDIO_SAMPLINGRATE);
            if (rate > 0) {
                mRecorder.setAudioSamplingRate(rate);
            }
            int channels = params.getInt(RecordingParameters.KEY_AUDIO_CHANNEL_COUNT);
            // Mono unless the parameters ask for more channels.
            mRecorder.setAudioChannels(channels > 0 ? channels : 1);
        }
        int maxDuration = params.getInt(RecordingParameters.KEY_MAX_DURATION);
        // The limit is in ms. When the recorder reports reaching it, the listener runs
        // stopRecording, which reports OP_STOP_RECORD as a user stop would. The check against
        // mRecorder ignores reports from a recorder that has already been released or replaced.
        if (maxDuration > 0) {
            mRecorder.setMaxDuration(maxDuration);
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mr == mRecorder) {
                        stopRecording(false);
                    }
                }
            });
        }
    }

    @Override
    public int stopRecording(boolean continuous) {
        if (mRecorder == null) {
            notifyDone(OP_STOP_RECORD, 2);
            return 2;
        }
        // The time is captured before releaseRecorder clears the recording flag; after that,
        // getRecordDuration would drop the stretch since the last start or resume.
        mRecordedMs = getRecordDuration();
        // 1 when stop found no data; the output file is kept either way.
        int result = releaseRecorder(false);
        notifyDone(OP_STOP_RECORD, result);
        return result;
    }

    /**
     * Stops the recording and deletes what was recorded.
     */
    public int cancelRecording(boolean continuous) {
        // Always reports 0, even when nothing was recording.
        if (mRecorder != null) {
            releaseRecorder(true);
        }
        notifyDone(OP_CANCEL_RECORD, 0);
        return 0;
    }

    @Override
    public int pauseRecording(boolean continuous) {
        return pauseRecording(continuous, null);
    }

    /**
     * The system recorder pauses from Android 7.0 on; before that the call fails with 1.
     */
    @Override
    public int pauseRecording(boolean continuous, QPIPSourceMode rawMode) {
        int result = 0;
        // Fails with 2 when there is no recorder or it is already paused.
        if (mRecorder == null || (mState & ENGINE_STATE_REC_PAUSED) != 0) {
            result = 2;
        } else if (Build.VERSION.SDK_INT < 24) {
            result = 1;
        } else {
            mRecorder.pause();
            // Taken while the recording flag is still set, so the running stretch is added to the
            // earlier total: 5000 ms before a resume plus a 2000 ms stretch gives 7000.
            mRecordedMs = getRecordDuration();
            // Clearing the recording flag freezes getRecordDuration and ends the ticker at its
            // next run.
            mState = (mState & ~ENGINE_STATE_REC_RECORDING) | ENGINE_STATE_REC_PAUSED;
        }
        notifyDone(OP_PAUSE_RECORD, result);
        return result;
    }

    @Override
    public int resumeRecording(boolean continuous) {
        return resumeRecording(continuous, null);
    }

    @Override
    public int resumeRecording(boolean continuous, QPIPSourceMode rawMode) {
        int result = 0;
        // Fails with 2 when there is no recorder, when it is not paused, or below Android 7.0.
        if (mRecorder == null || (mState & ENGINE_STATE_REC_PAUSED) == 0 || Build.VERSION.SDK_INT < 24) {
            result = 2;
        } else {
            mRecorder.resume();
            // A new stretch starts from now, so the paused time is not counted.
            mRecordStartMs = SystemClock.elapsedRealtime();
            mState = (mState & ~ENGINE_STATE_REC_PAUSED) | ENGINE_STATE_REC_RECORDING;
            if (mEventHandler != null) {
                // The ticker is posted again because it ended itself at its first run after the
                // pause.
                mEventHandler.postDelayed(mRecordingTicker, RECORDING_EVENT_INTERVAL);
            }
        }
        notifyDone(OP_RESUME_RECORD, result);
        return result;
    }

    /**
     * Ends the recorder and gives the camera back to the preview; with deleteOutput the file is
     * removed. 1 when the recording held nothing.
     */
    private int releaseRecorder(boolean deleteOutput) {
        if (mRecorder == null) {
            return 0;
        }
        // The ticker is removed first, so no EVENT_RECORDING is sent after the recorder is gone.
        if (mEventHandler != null) {
            mEventHandler.removeCallbacks(mRecordingTicker);
        }
        int result = 0;
        try {
            // MediaRecorder.stop throws when no valid data was recorded, such as a stop right
            // after start or a recorder that never started; the release below still runs.
            mRecorder.stop();
        } catch (RuntimeException e) {
            result = 1;
        }
        mRecorder.release();
        mRecorder = null;
        if (mCamera != null) {
            try {
                // Takes the camera back from the recorder so the preview and a later recording can
                // use it; a failure here is only logged.
                mCamera.lock();
            } catch (RuntimeException e) {
                LogUtils.e(TAG, "lock: " + e.getMessage());
            }
        }
        // Clears the recording and paused flags but leaves the camera and preview flags.
        mState &= ~(ENGINE_STATE_REC_RECORDING | ENGINE_STATE_REC_PAUSED);
        if (deleteOutput && mOutputPath != null) {
            new File(mOutputPath).delete();
        }
        return result;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public int getRecordDuration() {
        if ((mState & ENGINE_STATE_REC_RECORDING) != 0) {
            // E.g. mRecordedMs at 5000 and 1500 ms since the last resume gives 6500; while paused
            // or stopped, only the stored total is returned.
            return mRecordedMs + (int) (SystemClock.elapsedRealtime() - mRecordStartMs);
        }
        return mRecordedMs;
    }

    /**
     * 0 while a camera is connected, -1 without one.
     */
    public int getRecordStatus(QRecorderStatus status) {
        return mCamera == null ? -1 : 0;
    }

    public int setFaceBeauty(String path) {
        mFaceBeautyPath = path;
        return 0;
    }

    public int setFBTemplate(String path) {
        mFBTemplatePath = path;
        return 0;
    }

    public int setFDTemplate(String path) {
        mFDTemplatePath = path;
        return 0;
    }

    public int updateFaceBeautyParam(QFilterParam param) {
        mFaceBeautyParam = param;
        return 0;
    }

    public void updateFaceSoften(int level) {
        mFaceSoften = level;
    }

    public void updateFaceBrighten(int level) {
        mFaceBrighten = level;
    }

    /**
     * The preview angle turns the camera picture upright on the screen, the recording angle
     * upright for the way the device is held (90 is upright portrait), both with the offsets set;
     * the callback may change them.
     */
    private CameraDirectionParam getDirection() {
        int screenDegrees = 0;
        Activity activity = mActivityRef.get();
        if (activity != null) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    screenDegrees = 90;
                    break;
                case Surface.ROTATION_180:
                    screenDegrees = 180;
                    break;
                case Surface.ROTATION_270:
                    screenDegrees = 270;
                    break;
                default:
                    break;
            }
        }
        boolean front = mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // How far the device is turned from upright portrait (90): an orientation of 90 gives 0,
        // 180 gives 90 and 0 gives 270.
        int deviceTurn = (mDeviceOrientation - 90 + 360) % 360;
        CameraDirectionParam param = new CameraDirectionParam();
        if (front) {
            // For the front camera the angles run the other way. E.g. mounting 270 with screen
            // rotation 0 gives (360 - 270) % 360 = 90 for display, and with the device upright
            // (270 - 0) % 360 = 270 for recording.
            param.displayDegrees = (360 - (mCameraInfo.orientation + screenDegrees) % 360) % 360;
            param.recordDegrees = (mCameraInfo.orientation - deviceTurn + 360) % 360;
        } else {
            // For the back camera, e.g. mounting 90 with screen rotation 0 and the device upright
            // gives 90 for both angles.
            param.displayDegrees = (mCameraInfo.orientation - screenDegrees + 360) % 360;
            param.recordDegrees = (mCameraInfo.orientation + deviceTurn) % 360;
        }
        // The offsets from the base class are added after the facing rule and before the callback
        // sees the result.
        param.displayDegrees = (param.displayDegrees + mDisplayOffsetDegrees) % 360;
        param.recordDegrees = (param.recordDegrees + mRecordOffsetDegrees + mRecordDegrees) % 360;
        if (mDirectionCallback != null) {
            mDirectionCallback.onCameraDirectionCustom(param, mCameraInfo);
        }
        return param;
    }

    private void notifyDone(int operation, int result) {
        // Without an event handler, operations finish without any message.
        if (mEventHandler != null) {
            mEventHandler.obtainMessage(EVENT_OPERATION_DONE, operation, result).sendToTarget();
        }
    }
}
