/*
 * Builds the local SQLite schema. On creation it lets the base helper create its tables first. It
 * then adds the UserInfo and UpNodes tables, named from CommonDBDef, and the user tables through
 * UserDBHelper. Upgrades only delegate to the base helper, so the tables created here are not
 * altered or dropped on a version change.
 */
package com.dordeno.socialframework.commonservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dordeno.socialframework.commonservice.user.UserDBHelper;
import com.dordeno.jallarix.baseservice.BaseProviderDatabaseHelper;

public class CommonProviderDatabaseHelper extends BaseProviderDatabaseHelper {

    final static int DATABASE_VERSION = 1;

    public CommonProviderDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs once when the database file is first created, so every table this helper owns must
        // be created here.
        super.onCreate(sqLiteDatabase);
        createUserInfoTable(sqLiteDatabase);
        createUpNodesTable(sqLiteDatabase);
        UserDBHelper.onCreate(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        super.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
    }

    /**
     * In SQLite a LONG column gets NUMERIC affinity. Because _id is declared LONG rather than
     * INTEGER PRIMARY KEY, it is not an alias of the rowid. IF NOT EXISTS makes a repeated run
     * harmless.
     */
    private void createUserInfoTable(SQLiteDatabase sqLiteDatabase) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(CommonDBDef.TBL_NAME_USERINFO)
                .append("( ").append(CommonDBDef.USER_ID).append(" LONG PRIMARY KEY, ")
                .append(CommonDBDef.USER_GENDER).append(" INTEGER, ")
                .append(CommonDBDef.USER_STATE).append(" INTEGER, ")
                .append(CommonDBDef.USER_NICKNAME).append(" TEXT, ")
                .append(CommonDBDef.USER_AVATARURL).append(" TEXT, ")
                .append(CommonDBDef.USER_ACCOUNTTYPE).append(" INTEGER, ")
                .append(CommonDBDef.USER_BACKGROUNDURL).append(" TEXT, ")
                .append(CommonDBDef.USER_DESCRIPTION).append(" TEXT, ")
                .append(CommonDBDef.USER_ADDRESS).append(" TEXT, ")
                .append(CommonDBDef.USER_PERMITTYPE).append(" INTEGER, ")
                .append(CommonDBDef.USER_VIDEOCOUNT).append(" LONG, ")
                .append(CommonDBDef.USER_COLLECTCOUNT).append(" LONG, ")
                .append(CommonDBDef.USER_TOPICCOUNT).append(" LONG, ")
                .append(CommonDBDef.USER_CREATETOPICCOUNT).append(" LONG, ")
                .append(CommonDBDef.USER_LIKEDCOUNT).append(" LONG, ")
                .append(CommonDBDef.USER_COMMENTEDCOUNT).append(" LONG, ")
                .append(CommonDBDef.USER_LEVEL).append(" TEXT, ")
                .append(CommonDBDef.USER_FRIENDCOUNT).append(" LONG, ")
                .append(CommonDBDef.USER_FRIENDADDSETTING).append(" INTEGER, ")
                .append(CommonDBDef.USER_FRIENDMSGSETTING).append(" INTEGER ")
                .append(" );");
        String sql = sb.toString();
        ExecSQL(sqLiteDatabase, sql);
    }

    /**
     * Each row pairs a text id with a nodes string. This statement has no IF NOT EXISTS, so it
     * relies on onCreate running against a fresh database.
     */
    private void createUpNodesTable(SQLiteDatabase sqLiteDatabase) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(CommonDBDef.TBL_NAME_UPNODES)
                .append("( ").append(CommonDBDef.UP_ID).append(" TEXT PRIMARY KEY, ")
                .append(CommonDBDef.UP_NODES).append(" TEXT )");
        String sql = sb.toString();
        ExecSQL(sqLiteDatabase, sql);
    }
}
