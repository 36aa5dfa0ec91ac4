package com.dordeno.jallarix.baseservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.jallarix.datacenter.SocialDBHelper;

/**
 * Creates the tables every social database has: the task queue, the key/value map and the
 * download records.
 */
public class BaseProviderDatabaseHelper extends SocialDBHelper {

    static final String TBL_NAME_TASK = "Task";
    static final String TBL_NAME_KEY_VALUE = "KeyValueMap";
    static final String TBL_NAME_DOWNLOAD = "Download";

    public BaseProviderDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // json_todo holds the social action, method and extras that start the task; user_data
        // the id the task works on (a Publish row for uploads).
        ExecSQL(db, "CREATE TABLE IF NOT EXISTS " + TBL_NAME_TASK + "( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "main_type INTEGER DEFAULT 0, "
                + "sub_type INTEGER DEFAULT 0, "
                + "state INTEGER DEFAULT 0, "
                + "step INTEGER DEFAULT 0, "
                + "retry INTEGER DEFAULT 0, "
                + "progress_1 INTEGER DEFAULT 0, "
                + "progress_2 INTEGER DEFAULT 0, "
                + "user_data TEXT, "
                + "json_todo TEXT )");
        // The key is unique, so storing a key again replaces its value.
        ExecSQL(db, "CREATE TABLE IF NOT EXISTS " + TBL_NAME_KEY_VALUE + "( "
                + "key TEXT PRIMARY KEY, "
                + "value TEXT )");
        ExecSQL(db, "CREATE TABLE IF NOT EXISTS " + TBL_NAME_DOWNLOAD + "( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "remote TEXT, "
                + "local TEXT, "
                + "type INTEGER DEFAULT 0, "
                + "subtype INTEGER DEFAULT 0, "
                + "userdata TEXT, "
                + "state INTEGER DEFAULT 0 )");
    }
}
