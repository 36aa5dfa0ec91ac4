/*
 * Opens a per-account SQLite database that holds a users table and the new_friends_msgs table used
 * by InviteMessageDao. The file name comes from the username and the schema version is 1. The
 * first time the file is created, onCreate builds both tables through NBSSQLiteInstrumentation.
 */
package com.dordeno.jallarix.IMClient.EaseMob;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

class ImDatabaseHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;

    private static final String CREATE_USERS_TABLE = "CREATE TABLE uers (nick TEXT, username TEXT PRIMARY KEY);";

    /**
     * These column names must match the COLUMN_ constants in InviteMessageDao, which reads and
     * writes this table by name.
     */
    private static final String CREATE_NEW_FRIENDS_TABLE = "CREATE TABLE"
            + " new_friends_msgs" + " (" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "username" + " TEXT, " + "groupid" + " TEXT, " + "groupname" + " TEXT, "
            + "reason" + " TEXT, " + "status" + " INTEGER, "
            + "isInviteFromMe" + " INTEGER, " + "time" + " TEXT); ";

    public ImDatabaseHelper(Context context, String username) {
        super(context, buildDbName(username), null, DB_VERSION);
    }

    /**
     * Example: username "user1" gives the file "user1_im.db", and a null username gives
     * "null_im.db".
     */
    private static String buildDbName(String username) {
        return new StringBuilder().append(username).append("_im.db").toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(CREATE_USERS_TABLE);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, CREATE_USERS_TABLE);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(CREATE_NEW_FRIENDS_TABLE);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, CREATE_NEW_FRIENDS_TABLE);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * getWritableDatabase opens the database if needed before it is closed, and any failure is
     * printed and swallowed.
     */
    public void closeDB() {
        try {
            getWritableDatabase().close();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

}
