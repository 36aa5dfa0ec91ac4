/*
 * Constants shared by the camera pages: recording speed codes, time-scale factors, the recording
 * length limit, face-beauty level bounds, effect z-orders and preference keys.
 */
package com.dordeno.camdy.page.camera;

public class CameraConstdef {

    /**
     * Speed codes run from -2 to 2, with 0 as normal, negatives slower and positives faster,
     * matching the sign convention of ICameraOps.setTimeScale.
     */
    public static final int RECORD_SPEED_EPIC = -2; //超慢速
    public static final int RECORD_SPEED_FAST = 1; //快速
    public static final int RECORD_SPEED_SLOW = -1; //慢速
    public static final int RECORD_SPEED_LAPSE = 2; //延时
    public static final int RECORD_SPEED_NORMAL = 0; //正常速度

    /**
     * Time-scale factors span 0.25 to 4, each step halving or doubling the previous one.
     */
    public static final float TIMESCALE_DIV_4 = 1.0f / 4;
    public static final float TIMESCALE_DIV_2 = 1.0f / 2;
    public static final float TIMESCALE_NORMAL = 1.0f;
    public static final float TIMESCALE_MUL_2 = 2.0f;
    public static final float TIMESCALE_MUL_4 = 4.0f;
    /**
     * 15 000 ms, which is 15 seconds; it is not final, so it can be changed at runtime.
     */
    public static int MAX_RECORD_DURATION = 15 * 1000;

    public static final int MAX_FACE_BEAUTY_LEVEL = 5;

    /**
     * Z-order values given to the face-beauty and template effects.
     */
    public static final int ZORDER_FACEBEAUTY = 1;
    public static final int ZORDER_FD_TEMPLATE = 102;
    public static final int ZORDER_FB_TEMPLATE = 101;

    public static final String KEY_PREFER_CAMERA_ID = "pref_view_camera_id";
    public static final String KEY_PREFER_CAMERA_MODE_HAS_CLICKED = "pref_view_camera_mode_has_clicked";
    public static final String KEY_PREFER_CAMERA_COUNT = "pref_view_camera_count";
    public static final String KEY_PREFER_GRID = "pref_view_grid";
    /**
     * Ends with an underscore, so it is a key prefix rather than a complete key.
     */
    public static final String KEY_PREFER_AUTO_RECORD_PRE = "pref_view_auto_record_pre_";
    public static final String KEY_PREFER_FLASH_MODE = "pref_view_flash_mode";
    public static final String KEY_PREFER_AE_LOCK = "pref_view_ae_lock";
    private static final int MAX_PERCENT = 100;
    private static final int MIN_FACE_BEAUTY_LEVEL = 0;
}
