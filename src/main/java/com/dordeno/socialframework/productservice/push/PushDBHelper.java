/*
 * Creates the push-tag table. onCreate builds a CREATE TABLE IF NOT EXISTS statement from the
 * PushDBDef names and runs it through ExecSQL, while onUpgrade does nothing. ExecSQL catches any
 * exception, prints it and returns false, but createTable ignores that result.
 */
package com.dordeno.socialframework.productservice.push;

import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class PushDBHelper {

    public static void onCreate(SQLiteDatabase db)
    {
        createTable(db);
    }

    public static void onUpgrade(SQLiteDatabase db)
    {
    }

    /**
     * 创建Push Tag数据表
     * @param db
     */
    private static void createTable(SQLiteDatabase db)
    {
        String sql = "CREATE TABLE IF NOT EXISTS " + PushDBDef.TBL_NAME_PUSH_TAG + "( "+
                PushDBDef.PUSH_TAG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                PushDBDef.PUSH_TAG_STATIC + " TEXT, "+
                PushDBDef.PUSH_TAG_DYNAMIC + " TEXT "+ " );";
        ExecSQL(db, sql);
    }

    /**
     * 执行数据库操作
     * @param db 数据库实例
     * @param sql Sql语句
     */
    private static boolean ExecSQL(SQLiteDatabase db, String sql)
    {
        boolean bRet = true;
        try {
            // Since db is declared as SQLiteDatabase, any non-null db takes the instrumented path.
            // A null db falls to db.execSQL, whose NullPointerException is caught and turned into
            // false.
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
            } else {
                db.execSQL(sql);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }
}
