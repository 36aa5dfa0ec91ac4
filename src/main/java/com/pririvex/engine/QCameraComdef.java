/*
 * Holds the integer codes shared across the engine package: error codes, orientation, file, video
 * and audio formats, engine versions, resample modes, config keys, face-detection settings,
 * preview and recorder events, session states and effect types. The values appear in task results,
 * event messages and parameter fields, so they must keep their numbers. Most groups count up from
 * 0 or from a group base.
 */
package com.pririvex.engine;

public class QCameraComdef {
    /**
     * Error codes are package-private and offset from 0x4000, e.g. ERROR_PARAM_MISSING is 0x4001
     * (16385), which QCamEngineVGA.onStartPreview returns when connect parameters are absent.
     */
    static final int ERROR_BASE = 0x4000;
    static final int ERROR_PARAM_MISSING = (QCameraComdef.ERROR_BASE + 1);
    static final int ERROR_NOT_SUPPORTED = (QCameraComdef.ERROR_BASE + 2);
    static final int ERROR_NOT_INITIALIZED = (QCameraComdef.ERROR_BASE + 3);
    static final int ERROR_INVALID_STATE = (QCameraComdef.ERROR_BASE + 4);

    /**
     * -1 marks no camera or face; QCameraConnectParam.iCameraID starts at this value.
     */
    public static final int INVALID_CAMERA_ID   = -1;
    public static final int INVALID_FACE_ID     = -1;

    /**
     * Orientation codes run from 0 (none) to 4.
     */
    public static final int ORIENTATION_NONE                  = 0;
    public static final int ORIENTATION_PORTRAIT              = 1;
    public static final int ORIENTATION_PORTRAIT_UPSIDE_DOWN  = 2;
    public static final int ORIENTATION_LANDSCAPE_LEFT        = 3;
    public static final int ORIENTATION_LANDSCAPE_RIGHT       = 4;

    /**
     * File container codes; 0 equals the default of QCameraExportParam.fileType.
     */
    public static final int FILEFORMAT_UNKNOW       = 0;
    public static final int FILEFORMAT_MP4          = 1;
    public static final int FILEFORMAT_3GP          = 2;
    public static final int FILEFORMAT_3G2          = 3;
    public static final int FILEFORMAT_AMR          = 4;
    public static final int FILEFORMAT_AAC          = 5;
    public static final int FILEFORMAT_M4A          = 6;
    public static final int FILEFORMAT_QCP          = 7;
    public static final int FILEFORMAT_WAVE         = 8;

    /**
     * Video codec codes; 0 equals the default of QCameraExportParam.videoCodecType.
     */
    public static final int VIDEOFORMAT_NONE        = 0;
    public static final int VIDEOFORMAT_UNKNOWN     = 1;
    public static final int VIDEOFORMAT_MPEG4       = 2;
    public static final int VIDEOFORMAT_H263        = 3;
    public static final int VIDEOFORMAT_H264        = 4;

    /**
     * Audio codec codes; 0 equals the default of QCameraExportParam.audioCodecType.
     */
    public static final int AUDIOFORMAT_NONE        = 0;
    public static final int AUDIOFORMAT_UNKNOWN     = 1;
    public static final int AUDIOFORMAT_AMRNB       = 2;
    public static final int AUDIOFORMAT_QCELP       = 3;
    public static final int AUDIOFORMAT_AACLC       = 4;
    public static final int AUDIOFORMAT_IMAADPCM    = 5;
    public static final int AUDIOFORMAT_PCM         = 6;
    
    // Engine versions
    public static final int ENGINE_VERSION_NONE     = 0x00000000;
    public static final int ENGINE_VERSION_V1       = 0x00000001;
    /**
     * Must stay equal to QCamEngineVGA.ENGINE_VERSION_VGA.
     */
    public static final int ENGINE_VERSION_VGA      = 0x00000002;
    public static final int ENGINE_VERSION_HD       = 0x00000003;
    public static final int ENGINE_VERSION_HD_EXT   = 0x00000004;

    /**
     * The upscale variants add 0x10000 to the base mode, e.g. 0x10001 is 0x10000 plus FITIN (1).
     */
    public static final int RESAMPLE_MODE_NONE      = 0;
    public static final int RESAMPLE_MODE_FITIN     = 1;
    public static final int RESAMPLE_MODE_FITOUT    = 2;
    public static final int RESAMPLE_MODE_FILL      = 3;
    public static final int RESAMPLE_MODE_UPSCALE_FITIN     = 0x10001;
    public static final int RESAMPLE_MODE_UPSCALE_FITOUT    = 0x10002;

    public static final int LYRICS_FRAME_MODE_NONE          = 0;  //Lyrics frame none
    public static final int LYRICS_FRAME_MODE_MV            = 1;  //Lyrics frame mode,MV mode
    public static final int LYRICS_FRAME_MODE_KTV           = 2;  //Lyrics frame mode,KTV mode

    /**
     * Config keys from 0x3000, separate from the 0 to 13 keys further down.
     */
    public static final int CE_CONFIG_BASE                              = 0x3000;
    public static final int CE_CONFIG_CAMERA_SRC_FACE_SOFTEN_VALUE      = CE_CONFIG_BASE + 1;//key:face soften value
    public static final int CE_CONFIG_CAMERA_SRC_FACE_BRIGHTEN_VALUE    = CE_CONFIG_BASE + 2;//key:face brighten value
    public static final int CE_CONFIG_CAMERA_SRC_FACE_DT_ORIENTION      = CE_CONFIG_BASE + 3;//key:face dt orientaion

    /**
     * 0 means any orientation; 1 to 4 name 0, 90, 180 and 270 degrees.
     */
    public static final int CE_DT_ORIENTION_ANY                         = 0;//all orientation
    public static final int CE_DT_ORIENTION_0                           = 1;
    public static final int CE_DT_ORIENTION_90                          = 2;
    public static final int CE_DT_ORIENTION_180                         = 3;
    public static final int CE_DT_ORIENTION_270                         = 4;

    /**
     * 0 equals the default of QCameraConnectParam.FDMode.
     */
    public static final int FD_MODE_ASYNC                       = 0;
    public static final int FD_MODE_SYNC                        = 1;

    // QCE define
    public static final int EVENT_PREVIEW_BASE                  = 0x20003000;
    /**
     * Preview events are EVENT_PREVIEW_BASE plus an offset, not listed in offset order; capture,
     * operation and parsing events use the separate 0x20000001 to 0x20000003.
     */
    public static final int EVENT_PREVIEW_FRAME_STARTED         = EVENT_PREVIEW_BASE + 1;
    public static final int EVENT_PREVIEW_FRAME_STOPPED         = EVENT_PREVIEW_BASE + 2;
    public static final int EVENT_CAPTURE_DONE                  = 0x20000001;
    public static final int EVENT_OPERATION_DONE                = 0x20000002;
    public static final int EVENT_DIVA_PARSING_RESULT           = 0x20000003;
    public static final int EVENT_PIP_SRCOBJ_END                = EVENT_PREVIEW_BASE + 5;
    public static final int EVENT_PASTER_STOPPED                = EVENT_PREVIEW_BASE + 6;
    public static final int EVENT_DIVA_STOPPED                  = EVENT_PREVIEW_BASE + 7;
    public static final int EVENT_FILTER_STOPPED                = EVENT_PREVIEW_BASE + 8;
    public static final int EVENT_ANIMATED_FRAME_STOPPED        = EVENT_PREVIEW_BASE + 3;
    public static final int EVENT_FACE_DETECED                  = EVENT_PREVIEW_BASE + 10;
    public static final int EVENT_NO_FACE_DETECTED              = EVENT_PREVIEW_BASE + 9;
    public static final int EVENT_EXPRESSION_PASTER_DISPLAY_STATUS_CHANGE
                                                                = EVENT_PREVIEW_BASE + 11;

    // Recorder define
    public static final int EVENT_RECORDER_NONE                 = 0x21000000;
    public static final int EVENT_RECORDER_READY                = 0x21000001;
    public static final int EVENT_RECORDER_RUNNING              = 0x21000002;
    public static final int EVENT_RECORDER_PAUSED               = 0x21000003;
    /**
     * Errors sit at 0x21002000 and limit events at 0x21001000 and up, apart from the status
     * events.
     */
    public static final int EVENT_RECORDER_ERROR                = 0x21002000;
    public static final int EVENT_RECORDER_SIZE_EXCEEDED        = 0x21001000;
    public static final int EVENT_RECORDER_DURATION_EXCEEDED    = 0x21001001;
    
    // Recording session status
    public static final int SESSION_STATUS_NONE                 = 0;
    public static final int SESSION_STATUS_READY                = 1;
    public static final int SESSION_STATUS_RUNNING              = 2;
    public static final int SESSION_STATUS_PAUSED               = 3;

    //the effect type
    public static final int EFFECT_TYPE_NONE              = 0;
    public static final int EFFECT_TYPE_FILTER            = 1;
    public static final int EFFECT_TYPE_FX                = 2;
    public static final int EFFECT_TYPE_PIP               = 3;
    public static final int EFFECT_TYPE_PASTER            = 4;
    public static final int EFFECT_TYPE_DIVA              = 5;

    //effect update types
    public static final int EFFECT_UPDATE_TYPE_NONE             = 0;
    public static final int EFFECT_UPDATE_TYPE_FILTER_PARAM     = 1;
    public static final int EFFECT_UPDATE_TYPE_PIP_SRC          = 2;
    public static final int EFFECT_UPDATE_TYPE_PIP_SRC_MODE     = 3;
    public static final int EFFECT_UPDATE_TYPE_TIMESTAMP        = 4;
    public static final int EFFECT_UPDATE_TYPE_FOCUS_PASTER     = 5;
    public static final int EFFECT_UPDATE_TYPE_UNFOCUS_PASTER   = 6;
    public static final int EFFECT_UPDATE_TYPE_PASTER_INFO      = 7;

    // effect inquiry types
    public static final int EFFECT_INQUIRY_TYPE_NONE            = 0;
    public static final int EFFECT_INQUIRY_TYPE_IS_IN_PASTER_REGION   = 1;
    public static final int EFFECT_INQUIRY_TYPE_PASTER_INFO     = 2;

    /**
     * Keys 0 to 13; QCamEngineHDExt.getConfig returns 0 only for
     * CONFIG_SECTION_FIRST_FRAME_TIMESTAMP.
     */
    public static final int CONFIG_BRIGHTNESS                   = 0;
    public static final int CONFIG_CONTRAST                     = 1;
    public static final int CONFIG_EXPOSURE                     = 2;
    public static final int CONFIG_WHITEBALANCE                 = 3;
    public static final int CONFIG_ZOOM                         = 4;
    public static final int CONFIG_ROTATE                       = 5;
    public static final int CONFIG_CAMERA_PARAM                 = 6;
    public static final int CONFIG_VIDEO_STABILIZE              = 7;
    public static final int CONFIG_VIDEO_DENOISE                = 8;
    public static final int CONFIG_AUDIO_EQ_ENABLE              = 9;
    public static final int CONFIG_AUDIO_EQSPECTRUM             = 10;
    public static final int CONFIG_BEST_COLORSPACE              = 11;
    public static final int CONFIG_VIDEO_PROC_FLAG              = 12;
    public static final int CONFIG_SECTION_FIRST_FRAME_TIMESTAMP = 13;
    
    /**
     * OEM keys span 0x10000000 up to 0x7fffffff, the largest int, so any key from the base upward
     * falls in range.
     */
    public static final int CONFIG_OEM_PARAM                    = 0x10000000;
    public static final int CONFIG_OEM_PARAM_END                = 0x7fffffff;
}
