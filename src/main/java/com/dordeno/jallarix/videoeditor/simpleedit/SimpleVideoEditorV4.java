/*
 * Defines an edit activity on top of AdvanceBaseEditActivity that answers each overridden hook
 * with a fixed result: zero for the player init time and the player event hooks, false for surface
 * readiness, and no action for storyboard setup and finish. It also publishes backup file
 * extensions, activity request codes and a bundle key for use by other code.
 */
package com.dordeno.jallarix.videoeditor.simpleedit;

import com.dordeno.jallarix.videoeditor.advanceedit.AdvanceBaseEditActivity;

public class SimpleVideoEditorV4 extends AdvanceBaseEditActivity {
    private static final String TAG = SimpleVideoEditorV4.class.getSimpleName();
    /**
     * Preference keys for the theme-apply count, the music count and a music show flag, visible
     * only inside this class.
     */
    private static final String PREF_THEME_APPLY_COUNT_KEY =
            "key_prefer_simple_edit_theme_apply_count";
    private static final String PREF_BGM_COUNT_KEY = "key_prefer_simple_edit_bgm_count";
    private static final String PREF_BGM_SHOW_KEY = "key_prefer_simple_edit_bgm_show";

    /**
     * Extensions for project backups, one for the advanced editor and one for the simple editor.
     */
    public static final String ADVANCE_PRJ_BACKUP_FILE_EXT = ".advancebackup";
    public static final String SIMPLEEDIT_PRJ_BACKUP_FILE_EXT = ".simplebackup";

    /**
     * Request codes are distinct consecutive values from 10098 to 10104, one for each kind of
     * request.
     */
    public static final int REQUEST_CODE_ADD_MEDIA = 10098;
    public static final int REQUEST_CODE_GET_MORE_THEME =
            10099;
    public static final int REQUEST_CODE_GET_MORE_EFFECT =
            10100;
    public static final int REQUEST_CODE_GET_MORE_TRANS =
            10101;
    public static final int REQUEST_CODE_GET_MORE_TEXT =
            10102;
    public static final int REQUEST_CODE_GET_MORE_MUSIC =
            10103;
    public static final int REQUEST_CODE_EXPORT_PROJECT_CODE =
            10104;


    public static final String BUNDLE_DATA_PLAYER_INIT_TIME_KEY = "key_player_init_time";


    /**
     * Returns 0 in every case, whatever the player state.
     */
    @Override
    protected int getPlayerInitTime() {
        return 0;
    }

    @Override
    protected boolean isSurfaceChangeReady() {
        return false;
    }

    /**
     * Each player callback ignores msgId and returns 0.
     */
    @Override
    protected int onPlayerReady(int msgId) {
        return 0;
    }

    @Override
    protected int onPlayerPlaying(int msgId) {
        return 0;
    }

    @Override
    protected int onPlayerPause(int msgId) {
        return 0;
    }

    @Override
    protected int onPlayerStop(int msgId) {
        return 0;
    }

    @Override
    protected void customizeInitStoryboard() {

    }

    @Override
    protected void onActivityFinish() {

    }
}
