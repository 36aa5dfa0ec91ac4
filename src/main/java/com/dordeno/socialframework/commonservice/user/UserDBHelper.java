/*
 * Creates the local user account table by building one CREATE TABLE statement from the UserDBDef
 * column names and running it. onCreate leads to createUserTable, which assembles the statement
 * and hands it to ExecSQL. ExecSQL catches any failure, prints it and returns false.
 */
package com.dordeno.socialframework.commonservice.user;

import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class UserDBHelper {
    public static void onCreate(SQLiteDatabase db){
        createUserTable(db);
    }
    public static void onUpgrade(SQLiteDatabase db){

    }

    private static void createUserTable(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS makes a repeat run a no-op, so columns added to this statement later never
        // reach a table that already exists.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(UserDBDef.TBL_NAME_USER_ACCOUNT).append("( ");
        // LONG is not a SQLite type keyword, so these columns get numeric affinity; _id is
        // therefore a unique key column but not an alias of the rowid, which only INTEGER PRIMARY
        // KEY gives.
        sb.append(UserDBDef.USER_ACCOUNT_ID).append(" LONG PRIMARY KEY, ");
        sb.append(UserDBDef.USER_ACCOUNT_ACCOUNT_PASSWORD).append(" INTEGER, ");
        sb.append(UserDBDef.USER_ACCOUNT_TOKEN).append(" TEXT, ");
        sb.append(UserDBDef.USER_ACCOUNT_TOKEN_EXPIRE).append(" INTEGER, ");
        sb.append(UserDBDef.USER_ACCOUNT_DEVICE_ID).append(" LONG, ");
        sb.append(UserDBDef.USER_ACCOUNT_SNS_TYPE).append(" INTEGER, ");
        sb.append(UserDBDef.USER_ACCOUNT_SNS_UID).append(" INTEGER, ");
        sb.append(UserDBDef.USER_ACCOUNT_ACCOUNT_WORKPATH).append(" TEXT, ");
        sb.append(UserDBDef.USER_ACCOUNT_ACCOUNT_TYPE).append(" INTEGER, ");
        sb.append(UserDBDef.USER_ACCOUNT_GENDER).append(" TEXT, ");
        sb.append(UserDBDef.USER_ACCOUNT_NICKNAME).append(" TEXT, ");
        sb.append(UserDBDef.USER_ACCOUNT_AVATAR_URL).append(" TEXT, ");
        sb.append(UserDBDef.USER_ACCOUNT_BACKGROUND_URL).append(" TEXT, ");
        sb.append(UserDBDef.USER_ACCOUNT_DESCRIPTION).append(" TEXT, ");
        sb.append(UserDBDef.USER_ACCOUNT_ADDRESS).append(" TEXT, ");
        sb.append(UserDBDef.USER_ACCOUNT_PERMIT_TYPE).append(" INTEGER, ");
        // user extend info
        sb.append(UserDBDef.USER_ACCOUNT_VIDEO_COUNT).append(" LONG, ");
        sb.append(UserDBDef.USER_ACCOUNT_COLLECT_COUNT).append(" LONG, ");
        sb.append(UserDBDef.USER_ACCOUNT_TOPIC_COUNT).append(" LONG, ");
        sb.append(UserDBDef.USER_ACCOUNT_CREATE_TOPIC_COUNT).append(" LONG, ");
        sb.append(UserDBDef.USER_ACCOUNT_LIKED_COUNT).append(" LONG, ");
        sb.append(UserDBDef.USER_ACCOUNT_COMMENTED_COUNT).append(" LONG, ");
        sb.append(UserDBDef.USER_ACCOUNT_LEVEL).append(" INTEGER, ");
        sb.append(UserDBDef.USER_ACCOUNT_FRIEND_COUNT).append(" TEXT, ");
        sb.append(UserDBDef.USER_ACCOUNT_FRIEND_ADD_SETTING).append(" INTEGER, ");
        sb.append(UserDBDef.USER_ACCOUNT_FRIEND_MSG_SETTING).append(" INTEGER, ");
        sb.append(UserDBDef.USER_ACCOUNT_STATE).append(" INTEGER ");
        sb.append(" );");

        // ExecSQL's boolean result is dropped here, so a failed CREATE shows up only as a printed
        // stack trace.
        ExecSQL(db, sb.toString());
    }

    private static boolean ExecSQL(SQLiteDatabase db, String sql) {
        boolean bOK = true;
        try {
            // For any non-null db the instanceof test holds, and the statement goes through
            // NBSSQLiteInstrumentation.execSQL. A null db takes the other branch, whose call
            // throws inside the try and yields false.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bOK = false;
        }

        return bOK;
    }
}
