/*
 * Holds the state and defaults shared by recorder engines. Subclasses implement camera connection,
 * preview, recording and state through the abstract methods, while this base stores the output
 * path, effect path, mode flags, orientation angles, mirror flag and a string-keyed parameter set.
 * The concrete setters only write fields, which subclasses read when they act. Orientation setters
 * keep only right-angle values, and parameters are held as strings and converted on read.
 */
package com.dordeno.jallarix.camera.engine;

import android.os.Handler;
import android.text.TextUtils;

import com.pririvex.engine.QPIPSourceMode;

import java.util.HashMap;

public abstract class BaseMediaRecorder
{
    /**
     * Each state is a distinct bit, so a getState result can combine several; for example, camera
     * opened plus preview opened gives 3.
     */
    public static final int ENGINE_STATE_CAM_OPENED = 1;
    public static final int ENGINE_STATE_PREVIEW_OPENED = 2;
    public static final int ENGINE_STATE_REC_RECORDING = 4;
    public static final int ENGINE_STATE_REC_PAUSED = 8;

    /**
     * Mode values are bit flags; setRecMode stores the whole mask as given, so enabling both gives
     * 3.
     */
    public static final long RECORDER_MODE_ENABLE_AMPLITUDE = 1;
    public static final long RECORDER_MODE_ENABLE_SYSTEM_REC = 2;
    public static final String VIRTUAL_CAPTURE_PREX = "XY_Virtual_Capture://";

    protected int mMaxAmplitude = 0;
    protected long mRecMode = 0;
    protected String mEffectPath = null;
    protected String mOutputPath = null;
    protected RecordingParameters mRecordingParams = new RecordingParameters();
    protected Object mOriginalPreview = null;
    protected Object mEffectPreview = null;
    protected Handler mEventHandler = null;

    protected int mDisplayOffsetDegrees = 0;
    protected int mRecordOffsetDegrees = 0;
    protected int mRecordDegrees = 0;
    /**
     * Device and layout orientation start at 90 degrees, while the offsets and the record angle
     * start at 0.
     */
    protected int mDeviceOrientation = 90;
    protected int mLayoutOrientation = 90;

    protected boolean mbHorzMirror = false;

    /**
     * Every value is stored as a string; int values are converted on write and parsed back by
     * getInt.
     */
    public static class RecordingParameters
    {
        public static final String KEY_FILE_TYPE = "file-type";

        public static final String KEY_PREVIEW_WIDTH = "preview-width";
        public static final String KEY_PREVIEW_HEIGHT = "preview-height";
        public static final String KEY_PREVIEW_INPUT_FPS = "preview-input-fps";

        public static final String KEY_OUT_VIDEO_WIDTH = "out-video-width";
        public static final String KEY_OUT_VIDEO_HEIGHT = "out-video-height";

        public static final String KEY_AUDIO_EQ_ENABLE = "audio-eq-enable";
        public static final String KEY_AUDIO_CODEC_TYPE = "audio-codec-type";

        public static final String KEY_AUDIO_SAMPLINGRATE = "audio-sampling-rate";

        public static final String KEY_AUDIO_BITS_PERSAMPLE = "audio-bits-persample";

        public static final String KEY_AUDIO_BITRATE = "audio-bitrate";

        public static final String KEY_AUDIO_CHANNEL_COUNT = "audio-channel-count";

        public static final String KEY_VIDEO_CODEC_TYPE = "video-codec-type";

        public static final String KEY_VIDEO_BITRATE = "video-bitrate";

        public static final String KEY_VIDEO_FPS = "video-frame-rate";

        public static final String KEY_MAX_DURATION = "max-duration";
        public static final String KEY_MAX_FILESIZE = "max-filesize";

        public static final String KEY_HW_CODEC_FLAG = "video-hw-codec";

        public static final String KEY_EXPORT_WITH_EFFECT = "export_with_effect";
        public static final String KEY_INPUT_AUDIO_FILE_PATH = "input_audio_file_path";

        /**
         * Setting an existing key replaces its earlier value.
         */
        private HashMap<String, String> values = new HashMap<String, String>(64);

        public RecordingParameters()
        {

        }

        public void set(String key, int value)
        {
            String v = String.valueOf(value);
            set(key, v);
        }

        public void set(String key, String value)
        {
            values.put(key, value);
        }

        public String get(String key)
        {
            String value = (String)values.get(key);
            return value;
        }

        /**
         * Missing, empty and non-numeric values all read as 0, so a caller cannot tell an absent
         * key from an explicit 0; for example, "abc" yields 0 and "30" yields 30.
         */
        public int getInt(String key)
        {
            String value = get(key);
            int result = 0;
            if (!TextUtils.isEmpty(value))
            {
                try
                {
                    result = Integer.parseInt(value);
                }
                catch (Exception e)
                {
                    // unparsable values fall back to 0
                }
            }

            return result;
        }
    }

    public abstract int setFontFinder(Object finder);

    public abstract int setTemplateAdapter(Object adapter);

    public abstract Object getCamera();

    /**
     * The rotation is stored without the right-angle check the offset setters apply, and the
     * stored value is returned.
     */
    public int setDeviceOrientation(int rotation)
    {
        mDeviceOrientation = rotation;
        return mDeviceOrientation;
    }

    public abstract int setConfig(int key, int value);

    public abstract int getConfig(int key);

    public abstract int connect(int cameraId);

    public abstract int disconnect();

    public abstract int setPreviewDisplay(Object originalPre, Object effectPre);

    public abstract int prepare();

    public abstract int startPreview(boolean continuous);

    public abstract int stopPreview(boolean continuous);

    public abstract int release();

    public int getMaxAmplitude()
    {
        return mMaxAmplitude;
    }

    public void setRecMode(long setFlag)
    {
        mRecMode = setFlag;
    }

    public long getRecMode()
    {
        return mRecMode;
    }

    public int setOutputFile(String path)
    {
        mOutputPath = path;
        return 0;
    }

    public void setParameter(RecordingParameters params)
    {
        // Accepts null, in which case getStringFromParameter returns null for every key.
        this.mRecordingParams = params;
    }

    public RecordingParameters getParameter()
    {
        return mRecordingParams;
    }

    /**
     * Reads go through the current parameter object, so values set on an object later replaced by
     * setParameter are no longer visible here.
     */
    public String getStringFromParameter(String strKey)
    {
        String strValue = null;

        if (mRecordingParams == null)
            return null;

        strValue = mRecordingParams.get(strKey);

        return strValue;
    }

    public void seEventHandler(Handler eventHandler)
    {
        mEventHandler = eventHandler;
    }

    public abstract int startRecording(boolean continuous);

    public abstract int startRecording(boolean continuous, QPIPSourceMode rawMode);

    public abstract int stopRecording(boolean continuous);

    public abstract int pauseRecording(boolean continuous);

    public abstract int pauseRecording(boolean continuous, QPIPSourceMode rawMode);

    public abstract int resumeRecording(boolean continuous);

    public abstract int resumeRecording(boolean continuous, QPIPSourceMode rawMode);

    public int addEffect(String effectPath, int nSegment)
    {
        mEffectPath = effectPath;
        return 0;
    }

    /**
     * The default returns -1, so an engine that does not override this reports failure.
     */
    public int capturePicture(String path, int pipIdx)
    {
        return -1;
    }

    public int getDisplayOffsetOrientation()
    {
        return mDisplayOffsetDegrees;
    }

    public int setDisplayOffsetOrientation(int orientation)
    {
        // Only a remainder of 0, 90, 180 or 270 is kept: 450 becomes 90 and is stored, while 45 or
        // -90 (Java's remainder keeps the sign) leaves the previous value. The method returns 0
        // either way.
        int roundedDegree = (orientation % 360);

        switch (roundedDegree)
        {
            case 0:
            case 90:
            case 180:
            case 270:

                mDisplayOffsetDegrees = roundedDegree;

                break;
            default:
                break;
        }

        return 0;
    }

    public void setDisplayHorzMirror(boolean horz)
    {
        mbHorzMirror = horz;
    }

    public boolean getDisplayHorzMirror()
    {
        return mbHorzMirror;
    }

    public int getRecordOffsetOrientation(int orientation)
    {
        return mRecordOffsetDegrees;
    }

    public int setRecordOffsetOrientation(int orientation)
    {
        // Same rule as the display offset: 630 stores 270, any other angle is ignored, and 0 is
        // returned regardless.
        int roundedDegree = (orientation % 360);

        switch (roundedDegree)
        {
            case 0:
            case 90:
            case 180:
            case 270:

                mRecordOffsetDegrees = roundedDegree;

                break;
            default:
                break;
        }

        return 0;
    }

    public int getPreviewLayoutOrientation()
    {
        return 0;
    }

    public void setLayoutOrientation(int degrees)
    {
        // No right-angle check here, so 45 is stored as 45 and 450 as 90; a negative input stays
        // negative.
        mLayoutOrientation = degrees % 360;
    }

    public int setRecordOrientation(int orientation)
    {
        // Same filtering as the offset setters, applied to the record angle.
        int roundedDegree = (orientation % 360);

        switch (roundedDegree)
        {
            case 0:
            case 90:
            case 180:
            case 270:

                mRecordDegrees = roundedDegree;

                break;
            default:
                break;
        }

        return 0;
    }

    public abstract int getState();

    public abstract int getRecordDuration();

}
