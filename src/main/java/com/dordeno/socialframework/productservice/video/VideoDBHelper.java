/*
 * Static database hooks for the video module: onCreate delegates to createTables, whose body is
 * empty, and onUpgrade has an empty body. ExecSQL runs one SQL statement through
 * NBSSQLiteInstrumentation.execSQL and reports any exception as false after printing its stack
 * trace.
 */
package com.dordeno.socialframework.productservice.video;

import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class VideoDBHelper {

    private static boolean ExecSQL(SQLiteDatabase db, String sql) {
        boolean result = true;
        try {
            // A non-null db always passes instanceof SQLiteDatabase, so a non-null db goes through
            // NBSSQLiteInstrumentation.execSQL.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    public static void onUpgrade(SQLiteDatabase db) {
    }

    private static void createTables(SQLiteDatabase db) {
    }

}
