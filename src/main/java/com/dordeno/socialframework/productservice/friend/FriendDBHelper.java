/*
 * Creates the FriendList, NewFriendMessages and TimeLine tables, in that order, with CREATE TABLE
 * IF NOT EXISTS statements built from FriendDBDef names. Each statement goes through ExecSQL,
 * which runs it via NBSSQLiteInstrumentation. A failure shows only as a printed stack trace and a
 * false return that the callers ignore, so one failed table does not stop the next from being
 * created.
 */
package com.dordeno.socialframework.productservice.friend;

import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class FriendDBHelper {
	/**
	 * Tables that already exist are left as they are, with their rows.
	 */
	public static void onCreate(SQLiteDatabase db){
		createFriendListTable(db);
		createNewFriendMessagesTable(db);
		createTimelineTable(db);
	}

	public static void onUpgrade(SQLiteDatabase db){

	}
	
	private static void createFriendListTable(SQLiteDatabase db) {
		StringBuilder sBuider = new StringBuilder();
		// FriendList has no primary key, so the table accepts any number of rows with the same
		// _id.
		sBuider.append("CREATE TABLE IF NOT EXISTS ").append(FriendDBDef.TBL_NAME_FRIEND_LIST).append("( ")
				.append(FriendDBDef.FRIEND_LIST_ID).append(" LONG, ")
				.append(FriendDBDef.FRIEND_LIST_NICKNAME).append(" TEXT, ")
				.append(FriendDBDef.FRIEND_LIST_AVATAR_URL).append(" TEXT, ")
				.append(FriendDBDef.FRIEND_LIST_OWNER).append(" TEXT ")
				.append(" );");

		ExecSQL(db, sBuider.toString());
	}

	private static void createNewFriendMessagesTable(SQLiteDatabase db) {
		StringBuilder sBuider = new StringBuilder();
		// NewFriendMessages also has no primary key; its _id is TEXT, while userId and fromUserId
		// are LONG.
		sBuider.append("CREATE TABLE IF NOT EXISTS ").append(FriendDBDef.TBL_NAME_NEW_FRIEND_MESSAGES).append("( ")
				.append(FriendDBDef.NEW_FRIEND_MESSAGES_ID).append(" TEXT, ")
				.append(FriendDBDef.NEW_FRIEND_MESSAGES_USERID).append(" LONG, ")
				.append(FriendDBDef.NEW_FRIEND_MESSAGES_FROM_USERID).append(" LONG, ")
				.append(FriendDBDef.NEW_FRIEND_MESSAGES_FROM_USERNAME).append(" TEXT, ")
				.append(FriendDBDef.NEW_FRIEND_MESSAGES_FROM_USER_AVATAR).append(" TEXT, ")
				.append(FriendDBDef.NEW_FRIEND_MESSAGES_MESSAGE).append(" TEXT, ")
				.append(FriendDBDef.NEW_FRIEND_MESSAGES_STATUS).append(" INTEGER, ")
				.append(FriendDBDef.NEW_FRIEND_MESSAGES_CREATETIME).append(" LONG ")
				.append(" );");

		ExecSQL(db, sBuider.toString());
	}

	private static void createTimelineTable(SQLiteDatabase db) {
		StringBuilder sBuider = new StringBuilder();
		// TimeLine's _id is a TEXT primary key, so two rows with the same id cannot both be
		// inserted.
		sBuider.append("CREATE TABLE IF NOT EXISTS ").append(FriendDBDef.TBL_NAME_TIMELINE).append("( ")
				.append(FriendDBDef.TIMELINE_ID).append(" TEXT PRIMARY KEY, ")
				.append(FriendDBDef.TIMELINE_CALLER).append(" LONG, ")
				.append(FriendDBDef.TIMELINE_TYPE).append(" INTEGER, ")
				.append(FriendDBDef.TIMELINE_USERID).append(" LONG, ")
				.append(FriendDBDef.TIMELINE_USERNAME).append(" TEXT, ")
				.append(FriendDBDef.TIMELINE_USERAVATAR).append(" TEXT, ")
				.append(FriendDBDef.TIMELINE_CONTENTID).append(" INTEGER, ")
				.append(FriendDBDef.TIMELINE_CONTENTURL).append(" TEXT, ")
				.append(FriendDBDef.TIMELINE_CREATETIME).append(" LONG ")
				.append(" );");

		ExecSQL(db, sBuider.toString());
	}
	
	/**
	 * Catches Exception, so an SQL error such as a malformed statement stops here instead of
	 * reaching onCreate's caller.
	 */
	private static boolean ExecSQL(SQLiteDatabase db, String sqlstr){
		boolean result = true;
		try {
			if(!(db instanceof SQLiteDatabase))
				db.execSQL(sqlstr);
			else
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db),sqlstr);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
}
