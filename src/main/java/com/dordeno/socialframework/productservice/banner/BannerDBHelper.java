/*
 * Creates the BannerPage table from the names in BannerDBDef. onCreate delegates to createTable,
 * which builds one CREATE TABLE statement. ExecSQL runs the statement and turns any exception into
 * a printed stack trace and a false result.
 */
package com.dordeno.socialframework.productservice.banner;

import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class BannerDBHelper {

    public static void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    public static void onUpgrade(SQLiteDatabase db) {

    }

    private static void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(BannerDBDef.TBL_NAME_BANNER_PAGE).append("( ")
                .append(BannerDBDef.BANNER_PAGE_ID).append(" TEXT PRIMARY KEY, ")
                .append(BannerDBDef.BANNER_PAGE_PAGETYPE).append(" INTEGER, ")
                .append(BannerDBDef.BANNER_PAGE_ORDERNO).append(" INTEGER, ")
                .append(BannerDBDef.BANNER_PAGE_CONTENT_TYPE).append(" INTEGER, ")
                .append(BannerDBDef.BANNER_PAGE_CONTENT_TITLE).append(" TEXT, ")
                .append(BannerDBDef.BANNER_PAGE_CONTENT_URL).append(" TEXT, ")
                .append(BannerDBDef.BANNER_PAGE_TODO_TYPE).append(" INTEGER, ")
                .append(BannerDBDef.BANNER_PAGE_TODO_CONTENT).append(" TEXT, ")
                .append(BannerDBDef.BANNER_PAGE_DETAIL_MODULE).append(" TEXT ")
                .append(" );");
        ExecSQL(db, builder.toString());
    }

    /**
     * Returns true only when execution throws no Exception; createTable does not check the result.
     */
    private static boolean ExecSQL(SQLiteDatabase db, String sql) {
        boolean result = true;
        try {
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
            } else {
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
