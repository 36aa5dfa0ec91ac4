/*
 * Builds and migrates the SQLite schema for the product data. On a fresh database it lets the base
 * helper create its part first. It then creates the core tables, the three video-list views that
 * read from them, and the feature tables owned by each feature's static helper. On an existing
 * database, onUpgrade moves the version forward one step at a time up to databaseVersion, adding
 * columns or whole feature tables. The columns added by migrations are also written into the
 * fresh-create statements, so both paths end with the same VideoCard and BlackList layout.
 */
package com.dordeno.socialframework.productservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dordeno.socialframework.commonservice.CommonProviderDatabaseHelper;
import com.dordeno.socialframework.productservice.banner.BannerDBHelper;
import com.dordeno.socialframework.productservice.barrage.BarrageDBHelper;
import com.dordeno.socialframework.productservice.friend.FriendDBHelper;
import com.dordeno.socialframework.productservice.push.PushDBHelper;
import com.dordeno.socialframework.productservice.splash.SplashDBHelper;
import com.dordeno.socialframework.productservice.template.TemplateDBHelper;
import com.dordeno.socialframework.productservice.topic.TopicDBHelper;

public class ProductProviderDatabaseHelper extends CommonProviderDatabaseHelper {

    /**
     * Current schema version. onUpgrade has one step for each earlier version from 1 to 5. Raising
     * this value without adding an oldVersion == 6 step would leave upgraded databases without the
     * new schema.
     */
    static final int databaseVersion = 6;

    /**
     * The factory and version arguments are not used. The helper always opens with no cursor
     * factory and with databaseVersion, so a caller cannot choose another version here.
     */
    public ProductProviderDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Order matters: base tables come first through super, then this helper's tables, then the
        // views that select from those tables, then the feature tables.
        super.onCreate(db);
        createTables(db);
        createViews(db);
        createFeatureTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");

        // Each step runs only when oldVersion matches, and then it increments oldVersion, so the
        // blocks cascade. For example, a database at version 3 gets the Splash table, then the
        // Barrage reply columns, then the VideoCard thumbnail columns, and it finishes at 6. The
        // blocks must stay in ascending order for this chaining to work.
        if (oldVersion == 1) {
            // Databases created at version 1 had no owner column. New installs get it directly in
            // createBlackListTable.
            NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE BlackList ADD COLUMN owner TEXT");
            NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE FriendList ADD COLUMN owner TEXT");
            oldVersion++;
        }

        if (oldVersion == 2) {
            // Version 2 added the push tables as a whole. Fresh installs create the same tables in
            // createFeatureTables instead.
            PushDBHelper.onCreate(db);
            // Existing VideoCard rows get showState 0 here. onCreateVideoCardTable declares
            // showState without a default.
            NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE VideoCard ADD COLUMN showState INTEGER default 0");
            oldVersion++;
        }

        if (oldVersion == 3) {
            // Follows the same pattern as the push step: the Splash schema is created here on
            // upgrade and in createFeatureTables on fresh installs.
            SplashDBHelper.onCreate(db);
            oldVersion++;
        }

        if (oldVersion == 4) {
            NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE Barrage ADD COLUMN replyToId TEXT ");
            // Existing barrage rows get replyToUser 0, while replyToId and replyToName start as
            // NULL.
            NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE Barrage ADD COLUMN replyToUser LONG default 0 ");
            NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE Barrage ADD COLUMN replyToName TEXT ");
            oldVersion++;
        }

        if (oldVersion == 5) {
            // These match the smallThumbUrl and mediumThumbUrl columns in onCreateVideoCardTable.
            // Existing rows get NULL for both.
            NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE VideoCard ADD COLUMN smallThumbUrl TEXT ");
            NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE VideoCard ADD COLUMN mediumThumbUrl TEXT ");
            oldVersion++;
        }
    }

    /**
     * Creates the core tables. All of them except Publish and VideoCard use IF NOT EXISTS.
     */
    private void createTables(SQLiteDatabase db) {
        onCreatePublishTable(db);
        onCreateVideoCardTable(db);
        createBlackListTable(db);
        createCollectVideosTable(db);
        createMyVideosTable(db);
        createSearchHistoryTable(db);
        createSnsTable(db);
        createTimeLineTable(db);
        createUsersVideosTable(db);
    }

    private void createViews(SQLiteDatabase db) {
        createCollectVideosView(db);
        createMyVideosView(db);
        createUsersVideosView(db);
    }

    /**
     * Each feature builds its own schema through a static helper. Push and Splash are also created
     * from onUpgrade for databases older than version 3 or 4.
     */
    private void createFeatureTables(SQLiteDatabase db) {
        BannerDBHelper.onCreate(db);
        BarrageDBHelper.onCreate(db);
        TopicDBHelper.onCreate(db);
        TemplateDBHelper.onCreate(db);
        AppDBHelper.onCreate(db);
        FriendDBHelper.onCreate(db);
        PushDBHelper.onCreate(db);
        SplashDBHelper.onCreate(db);
    }

    /**
     * Each of the three views pairs a list row with its VideoCard through videoId. Because the
     * match sits in WHERE rather than ON, list rows whose videoId has no VideoCard are left out.
     * Rows come back in list insertion order, sorted by the AUTOINCREMENT _id.
     */
    private void createUsersVideosView(SQLiteDatabase db) {
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("create view IF NOT EXISTS ")
                .append("UsersVideosView")
                .append(" as select VideoCard.*, UsersVideos.* from UsersVideos ")
                .append("left join VideoCard where VideoCard._id = UsersVideos.videoId ")
                .append(" order by UsersVideos._id");

        ExecSQL(db, sbSql.toString());
    }

    /**
     * Same shape as UsersVideosView, built over MyVideos.
     */
    private void createMyVideosView(SQLiteDatabase db) {
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("create view IF NOT EXISTS ")
                .append("MyVideosView")
                .append(" as select VideoCard.*, MyVideos.* from MyVideos ")
                .append("left join VideoCard where VideoCard._id = MyVideos.videoId ")
                .append(" order by MyVideos._id");

        ExecSQL(db, sbSql.toString());
    }

    /**
     * Same shape as UsersVideosView, built over CollectVideos.
     */
    private void createCollectVideosView(SQLiteDatabase db) {
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("create view IF NOT EXISTS ")
                .append("CollectVideosView")
                .append(" as select VideoCard.*, CollectVideos.* from CollectVideos ")
                .append("left join VideoCard where VideoCard._id = CollectVideos.videoId ")
                .append(" order by CollectVideos._id");

        ExecSQL(db, sbSql.toString());
    }

    /**
     * This statement has no IF NOT EXISTS, unlike most tables here. Calling it on a database that
     * already holds Publish therefore fails. SQLite assigns _id through AUTOINCREMENT.
     */
    public void onCreatePublishTable(SQLiteDatabase db) {
        StringBuilder sbSql = new StringBuilder();

        sbSql.append("CREATE TABLE Publish(");
        sbSql.append(" _id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sbSql.append(" project_url TEXT,");
        sbSql.append(" project_title TEXT,");
        sbSql.append(" video_desc TEXT,");
        sbSql.append(" video_duration LONG,");
        sbSql.append(" video_gps_accuracy INTEGER,");
        sbSql.append(" video_latitude DOUBLE,");
        sbSql.append(" video_longitude DOUBLE,");
        sbSql.append(" video_address TEXT,");
        sbSql.append(" video_address_detail TEXT,");
        sbSql.append(" video_thumbnail_url TEXT,");
        sbSql.append(" video_local_url TEXT,");
        sbSql.append(" friends TEXT,");
        sbSql.append(" permission INTEGER,");
        sbSql.append(" share_flag LONG,");
        sbSql.append(" share_type_mask LONG,");
        sbSql.append(" modify_time DATETIME,");
        sbSql.append(" upload_nodes TEXT,");
        sbSql.append(" local_nodes TEXT )");

        ExecSQL(db, sbSql.toString());
    }

    /**
     * _id is declared LONG rather than INTEGER, so it is not the rowid alias and is not assigned
     * by SQLite. Like Publish, this statement has no IF NOT EXISTS.
     */
    public void onCreateVideoCardTable(SQLiteDatabase db) {
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("CREATE TABLE VideoCard(");
        sbSql.append(" _id LONG PRIMARY KEY,");
        sbSql.append(" title TEXT,");
        sbSql.append(" publishTime TEXT,");
        sbSql.append(" publishState INTEGER,");
        sbSql.append(" bindState INTEGER,");
        sbSql.append(" showState INTEGER,");
        sbSql.append(" bindTime LONG,");
        sbSql.append(" thumbUrl TEXT,");
        sbSql.append(" smallThumbUrl TEXT,");
        sbSql.append(" mediumThumbUrl TEXT,");
        sbSql.append(" duration LONG,");
        sbSql.append(" width INTEGER,");
        sbSql.append(" height INTEGER,");
        sbSql.append(" description TEXT,");
        sbSql.append(" favoriteCount LONG,");
        sbSql.append(" playCount LONG,");
        sbSql.append(" shareCount LONG,");
        sbSql.append(" longitude TEXT,");
        sbSql.append(" latitude TEXT,");
        sbSql.append(" url TEXT,");
        sbSql.append(" userId LONG,");
        sbSql.append(" fileUrl TEXT,");
        sbSql.append(" collectCount LONG,");
        sbSql.append(" topicId LONG,");
        sbSql.append(" commentCount LONG )");

        ExecSQL(db, sbSql.toString());
    }

    /**
     * userId alone is the key, so a user can appear only once, even under different owner values.
     */
    private void createBlackListTable(SQLiteDatabase db) {
        final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS "
                + "BlackList" + "( "
                + "userId" + " TEXT PRIMARY KEY, "
                + "nickName" + " TEXT, "
                + "avatarUrl" + " TEXT, "
                + "owner" + " TEXT "
                + " );";

        ExecSQL(db, DATABASE_CREATE);
    }

    /**
     * UNIQUE(caller, videoId) keeps one row per video for each caller, and inserting the same pair
     * again violates the constraint. The AUTOINCREMENT _id is what CollectVideosView sorts by.
     */
    private void createCollectVideosTable(SQLiteDatabase db) {
        final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS "
                + "CollectVideos" + "( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "caller" + " TEXT, "
                + "videoId" + " LONG, "
                + "requestTime" + " LONG, "
                + " UNIQUE(" + "caller" + "," + "videoId" + ")"
                + " );";

        ExecSQL(db, DATABASE_CREATE);
    }

    /**
     * Same layout and constraint as CollectVideos. Rows are read back through MyVideosView.
     */
    private void createMyVideosTable(SQLiteDatabase db) {
        final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS "
                + "MyVideos" + "( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "caller" + " TEXT, "
                + "videoId" + " LONG, "
                + "requestTime" + " LONG, "
                + " UNIQUE(" + "caller" + "," + "videoId" + ")"
                + " );";

        ExecSQL(db, DATABASE_CREATE);
    }

    /**
     * words alone is the key, so the same phrase saved under two type values shares one row.
     */
    private void createSearchHistoryTable(SQLiteDatabase db) {

        final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS "
                + "SearchHistory" + "( "
                + "type" + " INTEGER, "
                + "words" + " TEXT PRIMARY KEY, "
                + "updateTime" + " LONG, "
                + "count" + " INTEGER "
                + " );";

        ExecSQL(db, DATABASE_CREATE);
    }

    /**
     * type INTEGER PRIMARY KEY makes type the rowid, which allows one row per type value. _id here
     * is an ordinary column.
     */
    private void createSnsTable(SQLiteDatabase db) {
        final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS "
                + "SNS" + "( "
                + "_id" + " INTEGER, "
                + "type" + " INTEGER PRIMARY KEY, "
                + "uid" + " TEXT, "
                + "accesstoken" + " TEXT, "
                + "name" + " TEXT, "
                + "nickname" + " TEXT, "
                + "pwd" + " TEXT, "
                + "expiredtime" + " LONG, "
                + "avatar" + " TEXT, "
                + "bindflag" + " INTEGER, "
                + "gender" + " TEXT "
                + " );";

        ExecSQL(db, DATABASE_CREATE);
    }

    /**
     * _id is a TEXT key. caller is LONG here, while the video list tables store caller as TEXT.
     */
    private void createTimeLineTable(SQLiteDatabase db) {

        final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS "
                + "TimeLine" + "( "
                + "_id" + " TEXT PRIMARY KEY, "
                + "caller" + " LONG, "
                + "type" + " TEXT, "
                + "userId" + " LONG, "
                + "userName" + " TEXT, "
                + "userAvatar" + " TEXT, "
                + "contentId" + " LONG, "
                + "contentUrl" + " TEXT, "
                + "createTime" + " TEXT "
                + " );";

        ExecSQL(db, DATABASE_CREATE);
    }

    /**
     * Unlike CollectVideos and MyVideos, requestTime defaults to 0 when an insert does not supply
     * it.
     */
    private void createUsersVideosTable(SQLiteDatabase db) {
        final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS "
                + "UsersVideos" + "( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "caller" + " TEXT, "
                + "videoId" + " LONG, "
                + "requestTime" + " LONG DEFAULT 0, "
                + " UNIQUE(" + "caller" + "," + "videoId" + ")"
                + " );";

        ExecSQL(db, DATABASE_CREATE);
    }
}
