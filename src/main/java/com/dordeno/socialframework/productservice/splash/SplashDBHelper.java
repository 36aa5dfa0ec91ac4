/*
 * Creates the Splash table when onCreate is called with an open database, using the column names
 * from SplashDBDef. createTable builds one CREATE TABLE IF NOT EXISTS statement, and ExecSQL runs
 * it. ExecSQL turns any exception into a printed stack trace and a false result, so a failed
 * create does not throw to the caller.
 */
package com.dordeno.socialframework.productservice.splash;

import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class SplashDBHelper {

    public SplashDBHelper() {
    }

    public static void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    public static void onUpgrade(SQLiteDatabase db) {

    }

    private static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS makes a repeat call harmless on a database that already has the table. id
        // is the INTEGER PRIMARY KEY, eventcode and staytime default to 0, and both time columns
        // are stored as TEXT.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(SplashDBDef.TBL_NAME_SPLASH).append(" ( ").append(SplashDBDef.ID).append(" INTEGER PRIMARY KEY , ")
                .append(SplashDBDef.LANG).append(" TEXT, ").append(SplashDBDef.TITLE).append(" TEXT, ").append(SplashDBDef.IMGURL).append(" TEXT, ")
                .append(SplashDBDef.EVENTCODE).append(" INTEGER default 0, ").append(SplashDBDef.EVENTPARAMETER).append(" TEXT, ")
                .append(SplashDBDef.STAYTIME).append(" INTEGER default 0, ").append(SplashDBDef.PUBLISTIME).append(" TEXT, ")
                .append(SplashDBDef.EXPIRETIME).append(" TEXT ")
                .append(" );");

        ExecSQL(db, sb.toString());
    }

    private static boolean ExecSQL(SQLiteDatabase db, String sql) {
        boolean result = true;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }
}
