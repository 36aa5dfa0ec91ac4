/*
 * Creates the schema for the app's local SQLite database from the names in AppDBDef. onCreate
 * calls one private builder per table in a fixed order. Each builder passes a single CREATE TABLE
 * statement to ExecSQL, which runs it through the NBSSQLiteInstrumentation wrapper and catches any
 * failure. Because failures are caught one statement at a time, a table that cannot be created
 * does not stop the tables after it.
 */
package com.dordeno.socialframework.productservice;

import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * All members are static, and the public constructor holds no state.
 */
public class AppDBHelper {



    public AppDBHelper() {

    }

    /**
     * Creates Project, Clip, ClipRef, sqlite_sequence, URLCache and then MediaItem. Only MediaItem
     * uses IF NOT EXISTS. On a database that already has the other tables, those five statements
     * fail and their stack traces are printed, while MediaItem is skipped without an error.
     */
    static public void onCreate(SQLiteDatabase db) {
        createProjectTable(db);
        createClipTable(db);
        createClipRefTable(db);
        createSqliteSequenceTable(db);
        createUrlCacheTable(db);
        createMediaItemTable(db);
    }

    static public void onUpgrade(SQLiteDatabase db) {

    }

    //建立表时添加新的字段，需同步修改AppDBDef中的字段定义
    static private void createProjectTable(SQLiteDatabase db) {
        // LONG, DOUBLE and DATETIME are not SQLite storage classes. SQLite maps them through its
        // type-affinity rules: DOUBLE gets REAL affinity, and LONG and DATETIME get NUMERIC.
        ExecSQL(db,"CREATE TABLE " + AppDBDef.TBL_NAME_PROJECT + "( "
                +  AppDBDef.PROJECT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                +  AppDBDef.PROJECT_TITLE + " TEXT, "
                +  AppDBDef.PROJECT_URL + " TEXT, "
                +  AppDBDef.PROJECT_EXPORT_URL + " TEXT, "
                +  AppDBDef.PROJECT_CLIP_COUNT + " INTEGER, "
                +  AppDBDef.PROJECT_DURATION + " LONG, "
                +  AppDBDef.PROJECT_GPS_ACCURACY + " INTEGER, "
                +  AppDBDef.PROJECT_LATITUDE + " DOUBLE, "
                +  AppDBDef.PROJECT_LONGITUDE + " DOUBLE, "
                +  AppDBDef.PROJECT_ADDRESS + " TEXT, "
                +  AppDBDef.PROJECT_ADDRESS_DETAIL + " TEXT, "
                +  AppDBDef.PROJECT_THUMBNAIL + " TEXT, "
                +  AppDBDef.PROJECT_VERSION + " TEXT, "
                +  AppDBDef.PROJECT_CREATETIME + " DATETIME, "
                +  AppDBDef.PROJECT_MODIFYTIME + " DATETIME, "
                +  AppDBDef.PROJECT_ISDELETED + " INTEGER, "
                +  AppDBDef.PROJECT_WIDTH + " INTEGER,"
                +  AppDBDef.PROJECT_HEIGHT + " INTEGER,"
                +  AppDBDef.PROJECT_EFFECT_ID + " INTEGER,"
                +  AppDBDef.PROJECT_TODO_CODE + " INTEGER,"
                +  AppDBDef.PROJECT_EDIT_CODE + " INTEGER,"
                +  AppDBDef.PROJECT_CAMERA_CODE + " INTEGER,"
                +  AppDBDef.PROJECT_ACTIVITY_DATA + " TEXT,"
                +  AppDBDef.PROJECT_VIDEO_DESC + " TEXT,"
                +  AppDBDef.PROJECT_EXTRAS + " TEXT,"
                +  AppDBDef.PROJECT_ISMODIFIED + " INTEGER, "
                +  AppDBDef.PROJECT_DURATION_LIMIT + " INTEGER, "
                +  AppDBDef.PROJECT_EXPORT_GALLERY_URL + " TEXT, "
                +  AppDBDef.PROJECT_ENTRANCE + " TEXT, "
                +  AppDBDef.PROJECT_EXPORT_GALLERY_INSTAGRAM_URL + " TEXT "
                + ")");
    }

    /**
     * Each clip gets its own AUTOINCREMENT id, and ClipRef.clip_id refers to it as a plain
     * INTEGER.
     */
    static private void createClipTable(SQLiteDatabase db) {
        ExecSQL(db,"CREATE TABLE " + AppDBDef.TBL_NAME_CLIP + "( "
                +  AppDBDef.CLIP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                +  AppDBDef.CLIP_URL + " TEXT, "
                +  AppDBDef.CLIP_LATITUDE + " DOUBLE, "
                +  AppDBDef.CLIP_LONGITUDE + " DOUBLE, "
                +  AppDBDef.CLIP_POI + " TEXT, "
                +  AppDBDef.CLIP_CITY + " TEXT, "
                +  AppDBDef.CLIP_PROVINCE + " TEXT, "
                +  AppDBDef.CLIP_COUNTRY + " TEXT, "
                +  AppDBDef.CLIP_CREATETIME + " DATETIME "
                + ")");
    }

    /**
     * Each link row gets its own id and the table has no UNIQUE constraint, so the same project
     * and clip pair can be stored more than once.
     */
    static private void createClipRefTable(SQLiteDatabase db) {
        ExecSQL(db,"CREATE TABLE " + AppDBDef.TBL_NAME_CLIPREF + "( "
                +  AppDBDef.CLIPREF_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                +  AppDBDef.CLIPREF_PRJID + " INTEGER, "
                +  AppDBDef.CLIPREF_CLIPID + " INTEGER "
                + ")");
    }



    static private void createSqliteSequenceTable(SQLiteDatabase db) {
        ExecSQL(db,"CREATE TABLE " + AppDBDef.TBL_NAME_SQLITE_SEQUENCE + "( "
                +  AppDBDef.SQLITE_SEQUENCE_NAME + " TEXT, "
                +  AppDBDef.SQLITE_SEQUENCE_ID + " TEXT "
                + ")");
    }

    /**
     * The TEXT primary key allows at most one cache row per remote address.
     */
    static private void createUrlCacheTable(SQLiteDatabase db) {
        ExecSQL(db,"CREATE TABLE " + AppDBDef.TBL_NAME_URLCACHE + "( "
                +  AppDBDef.URLCACHE_REMOTE + " TEXT PRIMARY KEY, "
                +  AppDBDef.URLCACHE_LOCAL + " TEXT, "
                +  AppDBDef.URLCACHE_TYPE + " INTEGER, "
                +  AppDBDef.URLCACHE_USERDATA + " TEXT, "
                +  AppDBDef.URLCACHE_TIME + " DATETIME "
                + ")");
    }

    /**
     * Builds one statement, like the other builders. IF NOT EXISTS makes it do nothing when
     * MediaItem already exists. flag and from_type default to 0 when an insert leaves them out.
     */
    static private void createMediaItemTable(SQLiteDatabase db){
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ")
                .append(AppDBDef.TBL_NAME_MEDIA_ITEM).append("( ")
                .append(AppDBDef.MEDIA_ITEM_DATA).append(" TEXT PRIMARY KEY,  ")
                .append(AppDBDef.MEDIA_ITEM_ID).append(" LONG, ")
                .append(AppDBDef.MEDIA_ITEM_MIME_TYPE).append(" TEXT, ")
                .append(AppDBDef.MEDIA_ITEM_TITLE).append(" TEXT, ")
                .append(AppDBDef.MEDIA_ITEM_ARTIST).append(" TEXT, ")
                .append(AppDBDef.MEDIA_ITEM_DURATION).append(" LONG, ")
                .append(AppDBDef.MEDIA_ITEM_WIDTH).append(" INTEGER, ")
                .append(AppDBDef.MEDIA_ITEM_HEIGHT).append(" INTEGER, ")
                .append(AppDBDef.MEDIA_ITEM_DATE_ADDED).append(" LONG, ")
                .append(AppDBDef.MEDIA_ITEM_DATE_MODIFIED).append(" LONG, ")
                .append(AppDBDef.MEDIA_ITEM_FLAG).append(" INTEGER DEFAULT 0, ")
                .append(AppDBDef.MEDIA_ITEM_FROM_TYPE).append(" INTEGER DEFAULT 0, ")
                .append(AppDBDef.MEDIA_ITEM_MISC).append(" TEXT ")
                .append(" );");

        ExecSQL(db, builder.toString());
    }

    /**
     * Runs sql through NBSSQLiteInstrumentation.execSQL for any non-null database. It returns true
     * when the statement ran and false when it threw. The exception is printed rather than
     * rethrown, so the calling builder and onCreate carry on.
     */
    private static boolean ExecSQL(SQLiteDatabase db, String sql)
    {
        boolean ret = false;

        try
        {
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            }else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
            }
            ret = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

}
