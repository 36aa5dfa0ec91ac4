/*
 * Collects the video editor's shared constants as static fields that other code reads by name.
 * They cover template placeholder symbols, intent actions and extra keys, file extensions,
 * resolutions, group and layer identifiers, result and request codes, timings, benchmark tags and
 * bitrates. Most are plain literals, but several identifier families are built by adding offsets
 * to a neighbour, so changing one base value moves the values after it. A few non-final statics
 * hold process-wide state that any caller may overwrite: screen size, density, locale and two
 * feature switches. Two helpers turn device information into pixel heights, and each returns 0
 * when that information is unavailable.
 */
package com.dordeno.jallarix.videoeditor.util;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.dordeno.jallarix.common.ApiHelper;
import com.dordeno.jallarix.common.MSize;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Every field and method is static, so the class is only used through its name; field initializers
 * and the static block run once, in textual order, when the class is first initialized.
 */
public class Constants {
    /**
     * Java string comparison is case-sensitive, so any match against these symbols depends on
     * their exact mixed capitalisation, for example "PS", "Country" and "EnCity" beside lowercase
     * "weather".
     */
    public final static String TEMPLATE_TRANS_SYMBOL_PERCENTAGE = "PS";
    public final static String TEMPLATE_TRANS_SYMBOL_WEATHER = "weather";
    public final static String TEMPLATE_TRANS_SYMBOL_LOCATION = "location";
    /**
     * The five location sub-symbols are independent literals, not built from
     * TEMPLATE_TRANS_SYMBOL_LOCATION, so renaming that value leaves them unchanged.
     */
    public final static String TEMPLATE_TRANS_SYMBOL_LOCATION_COUNTRY = "Country";
    public final static String TEMPLATE_TRANS_SYMBOL_LOCATION_PROVINCE = "Province";
    public final static String TEMPLATE_TRANS_SYMBOL_LOCATION_CITY = "City";
    public final static String TEMPLATE_TRANS_SYMBOL_LOCATION_ENCITY = "EnCity";
    public final static String TEMPLATE_TRANS_SYMBOL_LOCATION_POI = "POI";
    public final static String TEMPLATE_TRANS_SYMBOL_NICKNAME = "nickname";
    public final static String TEMPLATE_TRANS_SYMBOL_SELFDEF = "selfdef";
    public final static String TEMPLATE_TRANS_SYMBOL_BACK_COVER = "filmmaker";
    public final static String TEMPLATE_TRANS_SYMBOL_FILMNAME = "filmname";
    public final static String TEMPLATE_TRANS_SYMBOL_FILM_DIRECTOR= "director";
    public final static String TEMPLATE_TRANS_SYMBOL_FILM_PHOTOGRAPHER  = "photographer";
    public final static String TEMPLATE_TRANS_SYMBOL_FILM_ACTOR = "actor";
    public final static String TEMPLATE_TRANS_SYMBOL_FILM_SCREENWRITER  = "screenwriter";
    public final static String TEMPLATE_TRANS_SYMBOL_FILM_EDITOR  = "editor";
    /********************     Jallarix Common     ********************/
    public static final String PREVIEW_MODE_KEY = "Preview_mode_key";
    /**
     * Copied once, at class initialization, from ApiHelper's API-level flag, so it holds the same
     * value for the life of the process.
     */
    public final static boolean USE_NEW_VIDEOVIEW = ApiHelper.ICE_CREAM_SANDWICH_AND_HIGHER;
    /**
     * Chained IDs: BGMUSIC is 1, so IMAGING_EFFECT is 2, TEXT_FRAME 3 and DUBBING 4; raising
     * BGMUSIC to 2 would push DUBBING to 5 and collide with GROUP_THEME_TEXT_FRAME below.
     */
    public final static int GROUP_ID_BGMUSIC = 1;
    public static final int GROUP_ID_DEFAULT = 0;
    public static final int GROUP_IMAGING_EFFECT = GROUP_ID_BGMUSIC + 1;
    public static final int GROUP_TEXT_FRAME = GROUP_IMAGING_EFFECT + 1;
    public static final int GROUP_ID_DUBBING = GROUP_TEXT_FRAME + 1;
    /**
     * Fixed literals declared out of numeric order, 6 here and 5 on the next line; 7 is taken by
     * no group in this class.
     */
    public static final int GROUP_ANIMATE_FRAME = 6;
    public static final int GROUP_THEME_TEXT_FRAME = 5;
    /**
     * STICKER is 8, so DIVA_LYRICS becomes 9 and DIVA_SCENE 10; GROUP_ID_LYRICS at 100 stands
     * outside this chain.
     */
    public static final int GROUP_ID_STICKER = 8;
    public static final int GROUP_ID_DIVA_LYRICS = GROUP_ID_STICKER + 1;
    public static final int GROUP_ID_DIVA_SCENE = GROUP_ID_DIVA_LYRICS + 1;
    public static final int GROUP_ID_LYRICS = 100;
    /**
     * The only negative group ID, so it cannot equal any of the other group values here.
     */
    public static final int GROUP_ID_FILTER_FOR_INSTAGRAM_EXPORT = -3;
    /**
     * 20 * 1024 * 1024 = 20,971,520, computed in int arithmetic and then widened to long; the
     * product is far below the int limit.
     */
    public static final long MVE_EXPORT_MIN_SPACE = 20 * 1024 * 1024; //at least require 20M space;
    /**
     * Layer chain: CLIP_EFFECT = 0 + 1 = 1, CLIP_ANIMATE_FRAME = 1 + 99 = 100, and LYRICS = 100 -
     * 50 = 50, so lyrics fall numerically between clip effects and animated frames.
     */
    public static final int LAYER_ID_DEFAULT = 0;
    public static final int LAYER_ID_CLIP_EFFECT = LAYER_ID_DEFAULT + 1;
    public static final int LAYER_ID_CLIP_ANIMATE_FRAME = LAYER_ID_CLIP_EFFECT + 99;
    public static final int LAYER_ID_LYRICS = LAYER_ID_CLIP_ANIMATE_FRAME - 50;
    public static final float JALLARIX_ENGINE_EFFECT_LAYER_INCREMENT_UNIT = 0.0001f;
    public static final long JALLARIX_MULTI_SUBTITLE_START_ENGINE_VERSION = 0x00020008L;

    /****************************   APP debug file savings     ******************************/
    public static final String APP_DEFAULT_MEDIA_PATH_FOR_SEARCH = ".media/";
    /*************    Contacts page definition           ****************/
    public static final String INTENT_EXTRA_CONTACTS_PAGE_MODE_KEY = "contacts_page_mode";
    public static final String INTENT_EXTRA_CONTACTS_PAGE_AUID_KEY = "contacts_auid";
    /*************    Edit page definition           ****************/

    public static final String INTENT_EXTRA_NAME_STRING_KEY = "nickname_string";
    public static final String INTENT_EXTRA_ADDRESS_STRING_KEY = "address_string";
    public static final String INTENT_EXTRA_INTRODUCE_STRING_KEY = "introduce_string";

    /**
     * Android matches intent actions by exact string, so a receiving component must declare the
     * identical value; the EDIT.* variants only share a prefix with ACTION_LAUNCH_VE and are
     * separate actions.
     */
    public static final String ACTION_LAUNCH_FILE_PICKER = "com.dordeno.jallarix.intent.action.FILEPICKER";
    public static final String ACTION_LAUNCH_FILE_VE_PICKER = "com.dordeno.jallarix.intent.action.EDITORFILEPICKER";
    public static final String ACTION_LAUNCH_CAMERA = "com.dordeno.jallarix.intent.action.CAMERA";
    public static final String ACTION_LAUNCH_VE = "com.dordeno.jallarix.intent.action.EDIT";
    public static final String ACTION_LAUNCH_VE_TEXT = "com.dordeno.jallarix.intent.action.EDIT.TEXT";
    public static final String ACTION_LAUNCH_VE_FILTER = "com.dordeno.jallarix.intent.action.EDIT.FILTER";
    public static final String ACTION_LAUNCH_VE_EFFECT = "com.dordeno.jallarix.intent.action.EDIT.EFFECT";
    public static final String ACTION_LAUNCH_VE_STICKER = "com.dordeno.jallarix.intent.action.EDIT.STICKER";
    public static final String ACTION_LAUNCH_VE_MUSIC = "com.dordeno.jallarix.intent.action.EDIT.MUSIC";
    public static final String ACTION_LAUNCH_VE_TRANSITION = "com.dordeno.jallarix.intent.action.EDIT.TRANSITION";
    public static final String ACTION_LAUNCH_IMAGE_PICKER = "com.dordeno.jallarix.intent.action.IMAGEPICKER";
    public static final String ACTION_LAUNCH_VE_BASIC = "com.dordeno.jallarix.intent.action.EDIT.BASIC";
    public static final String KEY_PRJ_IMPORT_SRC_FILE = "key_src_file_";

    /**
     * 0x1001 is 4097 in decimal, well above the REQUEST_ codes 1 to 7 declared further down.
     */
    public static final int JALLARIX_INNER_REQUEST_CODE_BASE = 0x1001;
    public static final String DEFAULT_TEMPLATE_FILE_EXT = ".xyt";
    public static final String DEFAULT_ZIP_FILE_EXT = ".zip";

    /**
     * Evaluates to ".xyt;.zip", a semicolon-separated list in which each extension keeps its
     * leading dot.
     */
    public static final String SUPPORTED_TEMPLATE_FILE_EXT = DEFAULT_TEMPLATE_FILE_EXT + ";"
            + DEFAULT_ZIP_FILE_EXT;

    /**
     * The CX/CY pairs put the short side in CX and the long side in CY (portrait order), as with
     * 320 and 480 here; the 1080P, 1440P and 4K pairs below use WIDTH/HEIGHT in landscape order,
     * so mixing the two families needs a swap.
     */
    public static final int RESOL_320X480_CX = 320;
    public static final int RESOL_320X480_CY = 480;

    public static final int RESOL_360X640_CX = 360;
    public static final int RESOL_360X640_CY = 640;

    public static final int RESOL_480X854_CX = 480;
    public static final int RESOL_480X854_CY = 854;

    public static final int RESOL_720P_CX = 720;
    public static final int RESOL_720P_CY = 1280; // 16:9

    public static final int RESOL_1080P_WIDTH = 1920;
    /**
     * 1088 is 68 × 16, while 1080 is not a multiple of 16, so this frame is 8 rows taller than
     * 1920 × 9 / 16 = 1080.
     */
    public static final int RESOL_1080P_HEIGHT = 1088; // 16:9 The height is not 9x

    public static final int RESOL_1440P_WIDTH = 2560;
    public static final int RESOL_1440P_HEIGHT = 1440; // 16:9

    /**
     * 4096 by 2160 is about 1.9:1, wider than the 16:9 pairs above.
     */
    public static final int RESOL_4K_WIDTH = 4096;
    public static final int RESOL_4K_HEIGHT = 2160;

    public static final int RESOL_DONE_CX = 480;
    public static final int RESOL_DONE_CY = 720;

    //WVGA is 800x480
    public static final int RESOL_WVGA_CX = 480;
    /**
     * As with the pairs that follow, the comment above names the landscape size, but CX takes the
     * short side (480) and CY the long one (800).
     */
    public static final int RESOL_WVGA_CY = 800;

    //VGA is 640x480
    public static final int RESOL_VGA_CX = 480;
    public static final int RESOL_VGA_CY = 640;

    //CIF is 352x288
    public static final int RESOL_CIF_CX = 288;
    public static final int RESOL_CIF_CY = 352;

    //QVGA is 320x240
    public static final int RESOL_QVGA_CX = 240;
    public static final int RESOL_QVGA_CY = 320;

    //WQVGA is 400x240
    public static final int RESOL_WQVGA_CX = 240;
    public static final int RESOL_WQVGA_CY = 400;

    //QCIF is 176x144
    public static final int RESOL_QCIF_CX = 144;
    public static final int RESOL_QCIF_CY = 176;

    //square 320x320
    public static final int RESOL_SQUARE320_CX = 320;
    public static final int RESOL_SQUARE320_CY = 320;

    /**
     * Each row is {long side, short side}, landscape order and the reverse of the CX/CY constants;
     * near-duplicates such as 960x540 and 960x544 are separate rows, so an exact-equality lookup
     * needs each variant listed.
     */
    public static final int[][] ARRAY_SUPPORTED_SCREEN_SIZE = {{800, 480}, {854, 480}, {960, 540},
            {960, 544}, {1024, 600}, {1280, 800}, {1280, 752}};

    /**
     * One MSize object shared by every reader, given in landscape order; final fixes the
     * reference, not the object's contents.
     */
    public static final MSize PRJ_EXPORT_VIDEO_MAX_RESOLUTION = new MSize(640, 480);

    /**
     * Mode values start at 1 and the type values reuse 1 and 2, so a mode and a type cannot be
     * told apart by number alone.
     */
    public static final int INTENT_EXTRA_MODE_VALUE_PREVIEW = 1;
    public static final int INTENT_EXTRA_MODE_VALUE_EDIT_CAMERA = 2;
    public static final int INTENT_EXTRA_MODE_VALUE_EDIT_STUDIO = 3;
    public static final int INTENT_EXTRA_TYPE_VALUE_PROJECT = 1;
    public static final int INTENT_EXTRA_TYPE_VALUE_FILE = 2;

    /**
     * NONE is 0; root and detail alternate for video (1, 2) and audio (3, 4).
     */
    public static final int MEDIA_TYPE_NONE = 0;
    public static final int MEDIA_TYPE_VIDEO_ROOT = 1;
    public static final int MEDIA_TYPE_VIDEO_DETAIL = 2;
    public static final int MEDIA_TYPE_AUDIO_ROOT = 3;
    public static final int MEDIA_TYPE_AUDIO_DETAIL = 4;

    public static final int SAVE_TARGET_DEVICE = 0;
    public static final int SAVE_TARGET_CARD = 1;

    public static final int SAVE_MODE_NORMAL = 0;
    public static final int SAVE_MODE_MMS = 1;

    /**
     * Together with the second block further down, the RESULT_ constants use each value from 1 to
     * 20 exactly once; 17 here sits between STORAGE_SPACE_LOW (16) and SYSTEM_BATTERY_LOW (18), so
     * the next free code is 21.
     */
    public static final int RESULT_SAVING_SUCCEEDED = 1;
    public static final int RESULT_SAVING_CANCELED = 2;
    public static final int RESULT_SDCARD_NOT_PRESENT = 4;
    public static final int RESULT_EDITING_FILE_MODIFIED = 5;
    public static final int RESULT_INVALID_PARAMETERS = 7;
    public static final int RESULT_UNKONWN_IO_ERROR = 17;


    /**
     * These numbers overlap the RESULT_ and INTENT_EXTRA_ values, so the kind of code has to come
     * from context, not from the number.
     */
    public static final int REQUEST_PICK_FILE = 1;
    public static final int REQUEST_PICK_AUDIO_FILE = 2;
    public static final int REQUEST_SETTINGS = 3;
    public static final int REQUEST_ABOUT = 4;
    public static final int REQUEST_TEMPLATE_MANAGER = 5;
    public static final int REQUEST_START_PKG_LOADER = 6;
    public static final int REQUEST_HELP_MANUAL = 7;

    /**
     * SUBTITLE is a fixed 1000 while the rest chain: DUB 2, BGM 2 + 2 = 4, ANIMATE_FRAME 4 + 96 =
     * 100, STICKER 200, DIVA_SCENE 300 and DIVA_LYRICS 300 + 800 = 1100, above the subtitle value;
     * changing DUB moves all five derived IDs.
     */
    public static final int STORYBOARD_LAYER_ID_SUBTITLE = 1000;
    public static final int STORYBOARD_LAYER_ID_DUB = 2;
    public static final int STORYBOARD_LAYER_ID_BGM = STORYBOARD_LAYER_ID_DUB + 2;
    public static final int STORYBOARD_LAYER_ID_ANIMATE_FRAME = STORYBOARD_LAYER_ID_BGM + 96;
    public static final int STORYBOARD_LAYER_ID_STICKER = STORYBOARD_LAYER_ID_ANIMATE_FRAME + 100;
    public static final int STORYBOARD_LAYER_ID_DIVA_SCENE = STORYBOARD_LAYER_ID_STICKER + 100;
    public static final int STORYBOARD_LAYER_ID_DIVA_LYRICS = STORYBOARD_LAYER_ID_DIVA_SCENE + 800;

    public static final int TIME_05S = 500;
    public static final int TIME_1S = 1000;
    public static final int TIME_3S = 3000;
    public static final int MIN_GALLERY_DISTANCE = 15;

    /**
     * Holds the same 3000 as TIME_3S but as a separate literal, so changing one leaves the other
     * as it was.
     */
    public static final int DEFAULT_IMAGE_CLIP_DURATION = 3000; //3s
    public static final int DEFAULT_SUBTITLE_EFFECT_DURATION = 1500; //1.5s
    public static final int MAX_IMAGE_CLIP_DURATION = 10000; //10s

    public static final int FRAME_VIEW_ID = 0;
    public static final int MAX_PROJECT_TITLE_WORDS = 16;

    public static final int PLAYER_AREA_DURATION_ONSEEK = 5000;

    /**
     * Both sets hold backslash, colon, *, ?, <, >, |, double quote, CR and LF; only the second
     * also has '/', so a string checked against the first may still contain forward slashes, while
     * the second rejects them.
     */
    public static final String CHARSET_INVALID_FILE_NAME_1 = "\\:*?<>|\"\r\n";
    public static final String CHARSET_INVALID_FILE_NAME_2 = "/\\:*?<>|\"\r\n";

    public static final boolean EXPORT_VIDEO_BACKGROUND = false;

    /*************    Video editor related           ****************/
    public static final int UNDOREDO_STEP = 5;
    public static final String MVE_TMP_PROJECT_EXT = ".tmpprj";
    /*************    File extension            ****************/
    public static final String APP_DEFAULT_VIDEO_EXT = ".mp4";
    public static final String APP_DEFAULT_PNG_EXT = ".png";

    public static final String APP_DEFAULT_PHOTO_EXT = ".jpg";
    public static final String APP_DEFAULT_AUDIO_RECORD_PRE = "Record";
    /**
     * Photo, image-export, video and recording extensions are separate constants even where values
     * repeat (.jpg twice, .mp4 twice), so each can change on its own.
     */
    public static final String APP_DEFAULT_AUDIO_RECORD_EXT = ".mp4";

    public static final String APP_IMAGE_EXPORT_EXT = ".jpg";

    /****************  VE SPEED UP *******************/
    public final static int VE_TOOLPANEL_BASE = 0x1000;
    /**
     * 0x1000 + 12 = 0x100C, which is 4108 in decimal.
     */
    public final static int VE_TOOLPANEL_SELECTMEDIA = VE_TOOLPANEL_BASE + 12;

    // project save
    public final static String DEFAULT_PROJECT_FILE_EXT = ".prj";
    /**
     * ".dat" is a leading substring of ".dat1" and ".dat2", so anything less than a full-suffix
     * comparison can confuse the three.
     */
    public final static String DEFAULT_PROJECT_DAT_EXT = ".dat";
    public final static String DEFAULT_PROJECT_EXTRA_DATA_EXT = ".pkg";
    public final static String DEFAULT_PROJECT_THUMBNAIL_EXT = ".dat2";
    public final static String DEFAULT_PROJECT_EXTRA_INFO_EXT = ".dat1";

    // Added for activity launch mode
    public static final int LAUNCH_MODE_STANDALONE = 0;
    public static final int LANG_ID_ZH_CHS = 0x0004;
    //Chinese: PRC ,CHINA

    public static final int RESOL_AUTO_CX = 0;
    /**
     * Both sides are 0, a size that no real resolution in this class uses.
     */
    public static final int RESOL_AUTO_CY = 0;

    public static final int RESULT_UNSUPPORTED_SCREEN_SIZE = 3;
    public static final int RESULT_UNEXPECTED_APP_EXCEPTION = 6;
    public static final int RESULT_SOURCE_FILE_NOT_EXISTED = 8;
    public static final int RESULT_NO_VIDEO_TRACK_FOUND = 9;
    public static final int RESULT_UNSUPPORTED_VIDEO_CODEC = 10;
    public static final int RESULT_UNSUPPORTED_AUDIO_CODEC = 11;
    public static final int RESULT_UNSUPPORTED_VIDEO_RESOLUTION = 12;
    public static final int RESULT_INVALID_OR_UNSUPPORTED_FILE = 13;
    public static final int RESULT_CREATE_PATH_FAILED = 14;
    public static final int RESULT_CREATE_FILE_FAILED = 15;
    public static final int RESULT_STORAGE_SPACE_LOW = 16;

    public static final int RESULT_SYSTEM_BATTERY_LOW = 18;
    //system battery level is too low to do this operation

    public static final int RESULT_SYSTEM_MEMORY_LOW = 19;
    //system memory level is too low to do this operation

    public static final int RESULT_RESOURCE_FILE_NOT_EXISTED = 20;
    //resource file is not existed

    public static final int CONTACTS_MODE_FANS = 1;
    public static final int CONTACTS_MODE_FOLLOWS = 2;

    public static final String KEY_INTENT_RESULT = "intent_result";

    /**
     * Both language variants hold the same string.
     */
    public static final String APP_NAME_EN_VER = "VivaSam";
    public static final String APP_NAME_CN_VER = "VivaSam";

    public static final boolean DEBUG_FOR_GET_EFFECT_THUMB = false;
    public final static int LANGUAGE_ID_TEST = 0x9999;
    public final static int LANGUAGE_ID_DEFAULT_ENGLISH = 0x0409;

    /**
     * 10 * 2 * 1000 = 20000 for the fast response timeout against 30000 for the slow one; the
     * connect pair is 10000 and 15000.
     */
    public final static int DEFAULT_RESPONSE_TIMEOUT_FAST = 10 * 2 * 1000;
    public final static int DEFAULT_RESPONSE_TIMEOUT_SLOW = 30000;
    public final static int DEFAULT_CONNECT_TIMEOUT_FAST = 10 * 1000;
    public final static int DEFAULT_CONNECT_TIMEOUT_SLOW = 15000;

    public final static boolean CAMERA_LANDSCAPE_MODE = false;

    public final static int JALLARIX_ENGINE_RELATIVE_SCALE_NORM = 10000;

    /**
     * final fixes only the reference; the SparseArray is filled by the static block below and
     * stays mutable, so a put from any code changes the names every reader sees.
     */
    public final static SparseArray<String> CAMERA_NAME_ARRAY = new SparseArray<String>();

    /**
     * Mutable shared state: mScreenSize starts null, so getEditScreenHeight returns 0 until it is
     * assigned; density starts at 1 and locale at Locale.CHINESE.
     */
    public static MSize mScreenSize = null;
    public static float mDeviceDensity = 1;
    public static Locale mLocale = Locale.CHINESE;

    static {
        // Keys 0 and 1 map to the back and front names; SparseArray.get returns null for any other
        // key.
        CAMERA_NAME_ARRAY.put(0, "back");
        CAMERA_NAME_ARRAY.put(1, "front");
    }

    public final static String CAMERA_DEBUG_TAG = "CameraDebug";
    public final static String PREFIX_EXPORT_VIDEO_NAME = "camdy_video";

    public final static String BENCHMARK_APP_ENTER = "app_enter";
    public final static String BENCHMARK_CAMERA_ENTER = "cam_enter";
    public final static String BENCHMARK_CAMERA_EXIT = "cam_exit";
    public final static String BENCHMARK_GALLERY_ENTER = "gallery_enter";
    public final static String BENCHMARK_VE_ENTER = "ve_enter";
    public final static String BENCHMARK_VE_PLAYBACK = "ve_playback";
    public final static String BENCHMARK_VE_FOCUS_CLIP = "ve_focus_clip";
    public final static String BENCHMARK_VE_FOCUS_TRANS = "ve_focus_trans";
    public final static String BENCHMARK_VE_EXIT = "ve_exit";
    public final static String BENCHMARK_VE_ENTER_TRIM = "trim_enter";
    public final static String BENCHMARK_APP_PRJ_LOAD_PAGE = "prj_one_page";
    public final static String BENCHMARK_PRJ_LOAD = "prj_load";
    public final static String BENCHMARK_PRJ_SHARE = "prj_share";
    public final static String BENCHMARK_CLIPMODEL_LOAD = "clipmodel_load";
    public final static String BENCHMARK_STORYBOARD_LOAD = "storyboard_load";
    public final static String BENCHMARK_APP_BG_TASK_DONE = "app_bgk_task_done";
    /**
     * The engine-level tags use an OP_ prefix and mixed case, while the tags above are lower case;
     * callers match them as plain strings.
     */
    public final static String BENCHMARK_VE_ENGINE_PLAYER_INIT = "OP_Player_Init";
    public final static String BENCHMARK_VE_ENGINE_PLAYER_NOT_KEYFRAME_SEEK = "OP_Player_Not_Keyframe_Seek";
    public final static String BENCHMARK_VE_ENGINE_PLAYER_KEYFRAME_SEEK = "OP_Player_Keyframe_Seek";
    public final static String BENCHMARK_VE_ENGINE_FIND_TRANSITIONS = "OP_Find_Transitions";
    public final static String BENCHMARK_VE_ENGINE_TRANSITION_OP = "OP_Transition_apply";
    public final static String BENCHMARK_VE_ENGINE_TEXTFRAME_OP = "OP_TextFrame_apply";
    public final static String BENCHMARK_VE_ENGINE_EFFECT_OP = "OP_Effect_apply";
    public final static String BENCHMARK_VE_ENGINE_UPDATE_CACHELIST = "OP_Update_CacheList";
    public final static String BENCHMARK_VE_ENGINE_FIND_EFFECTS = "OP_Find_Effects";
    public final static String BENCHMARK_VE_ENGINE_FIND_THEMES = "OP_Find_Themes";
    public final static String BENCHMARK_VE_ENGINE_GET_THUMBNAIL = "OP_Get_Thumbnail";
    public final static String BENCHMARK_VE_ENGINE_PLAYER_REBUILD = "OP_Player_Rebuild";
    public final static String BENCHMARK_VE_ENGINE_STREAM_CREATE = "OP_Stream_Create";
    public final static String BENCHMARK_VE_ENGINE_CLIP_STREAM_CREATE = "OP_Clip_Stream_Create";
    public final static String BENCHMARK_VE_ENGINE_POSTER_PREPARE = "OP_Poster_Prepare";
    public final static String BENCHMARK_VE_ENGINE_POSTER_CREATE = "OP_Poster_Create";
    public final static String BENCHMARK_VE_ENGINE_ADD_CLIP = "add_clip";
    public final static String BENCHMARK_VE_ENGINE_DEL_CLIP = "del_clip";
    public final static String BENCHMARK_VE_ENGINE_ADD_CLIP_CHECK = "add_clip_valid_check";
    public final static String BENCHMARK_VE_ENGINE_ADD_CLIP_INSERT = "add_clip_insert";
    public final static String BENCHMARK_VE_ENGINE_DEL_CLIP_REMOVE = "add_clip_remove";
    public final static String BENCHMARK_VE_ENGINE_ADD_BGM = "add_bgm";
    public final static String BENCHMARK_VE_ENGINE_DEL_BGM = "del_bgm";
    public final static String BENCHMARK_VE_ENGINE_ADD_COVER = "add_cover";
    public final static String BENCHMARK_VE_ENGINE_DEL_COVER = "del_cover";
    public final static String BENCHMARK_VE_ENGINE_ADD_COVER_INSERT = "add_cover_insert";

    /**
     * Each product is an int widened to long: 480 × 720 × 5 = 1,728,000, 480 × 640 × 5 = 1,536,000
     * and 240 × 320 × 5 = 384,000, each the pixel count of the matching RESOL_ pair times 5; QCIF
     * is a flat 256,000 and 720P is 6 × 1024 × 1024 = 6,291,456.
     */
    public final static long DEFAULT_OUTPUT_BITRATE_DONE = 480 * 720 * 5;
    public final static long DEFAULT_OUTPUT_BITRATE_VGA = 480 * 640 * 5;
    public final static long DEFAULT_OUTPUT_BITRATE_QVGA = 240 * 320 * 5;
    public final static long DEFAULT_OUTPUT_BITRATE_QCIF = 256000L;
    public final static long DEFAULT_OUTPUT_BITRATE_720P = 6 * 1024 * 1024;

    /**
     * Not final, so this switch and JALLARIX_HD_ENABLE below can change at run time, and every
     * reader sees the current value; USE_NEW_IMPORT_CONDITION between them stays fixed at true.
     */
    public static boolean TEMPLATE_GET_MORE_ENABLE = true;
    public final static boolean USE_NEW_IMPORT_CONDITION = true;

    public static boolean JALLARIX_HD_ENABLE = false;

    /**
     * Aliases LANGUAGE_ID_DEFAULT_ENGLISH (0x0409), so changing that constant changes this one
     * too.
     */
    public static final int APP_LOCALIZATION_ID_DECIMAL = LANGUAGE_ID_DEFAULT_ENGLISH;


    /**
     * Returns the height from the cached mScreenSize, reduced for one device model, or 0 when no
     * size has been cached.
     */
    public static int getEditScreenHeight() {

        // 0 is the fallback returned while mScreenSize is null.
        int result = 0;

        if (mScreenSize != null) {
            result = mScreenSize.height;
            // workaround for M040 screen issue
            if (Build.MODEL.equals("M040")) {
                // Runs only on an exact, case-sensitive Build.MODEL match and subtracts whatever
                // Utils.getFitPxFromDp returns for 60.0f; a cached height of 1280 with a result of
                // 90 gives 1190.
                result -= Utils.getFitPxFromDp(60.0f);
            }
        }

        return result;
    }

    /**
     * Reads the framework's internal status_bar_height dimension by reflection and converts it to
     * pixels through the given context's resources; if any step fails, the stack trace is printed
     * and 0 is returned.
     */
    public static int getSystemStatusBarHeight(Context context) {
        int statusHeight = 0;
        try {
            // The internal R class is outside the public SDK, so it is loaded by name; if it is
            // absent, ClassNotFoundException reaches the catch and the height stays 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            // The instance exists only as the argument to Field.get, which ignores that argument
            // when the field is static.
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field's value is a resource ID; toString then parseInt turns it into an int, and
            // a non-numeric value throws NumberFormatException, which the catch handles.
            int x = Integer.parseInt(field.get(obj).toString());
            // getDimensionPixelSize scales the dimension for the current display and rounds it to
            // whole pixels; a null context throws here and is caught as well.
            statusHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            // Catching Exception means callers never receive an error from this method, only the 0
            // default.
            e.printStackTrace();
        }

        return statusHeight;
    }
    
}
