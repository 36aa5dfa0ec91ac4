/*
 * Creates the Barrage and QuickBarrage tables on a SQLiteDatabase. onCreate builds two CREATE
 * TABLE IF NOT EXISTS statements from BarrageDBDef names and runs each through ExecSQL. ExecSQL
 * runs the statement via NBSSQLiteInstrumentation and turns any exception into a printed stack
 * trace and a false return.
 */
package com.dordeno.socialframework.productservice.barrage;

import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class BarrageDBHelper {
	/**
	 * Both statements use IF NOT EXISTS, so on a database that already has these tables they and
	 * their rows stay unchanged.
	 */
	public static void onCreate(SQLiteDatabase db){
		createBarrageTable(db);
		createQuickBarrageTable(db);
	}

	public static void onUpgrade(SQLiteDatabase db){

	}
	
	private static void createBarrageTable(SQLiteDatabase db) {
		StringBuilder sBuider = new StringBuilder();
		// _id is a TEXT primary key holding the server's barrage id, so a second row with the same
		// id breaks the key. LONG is not a SQLite type name, so those columns get numeric
		// affinity.
		sBuider.append("CREATE TABLE IF NOT EXISTS ").append(BarrageDBDef.TBL_NAME_BARRAGE).append("( ")
				.append(BarrageDBDef.BARRAGE_ID).append(" TEXT PRIMARY KEY, ")
				.append(BarrageDBDef.BARRAGE_VIDEOID).append(" TEXT, ")
				.append(BarrageDBDef.BARRAGE_CONTENT).append(" TEXT, ")
				.append(BarrageDBDef.BARRAGE_PUBLISHTIME).append(" LONG, ")
				.append(BarrageDBDef.BARRAGE_USERID).append(" LONG, ")
				.append(BarrageDBDef.BARRAGE_USERAVATAR).append(" TEXT, ")
				.append(BarrageDBDef.BARRAGE_USERNAME).append(" TEXT, ")
				.append(BarrageDBDef.BARRAGE_LINKED).append(" INTEGER, ")
				.append(BarrageDBDef.BARRAGE_TIMING).append(" LONG, ")
				.append(BarrageDBDef.BARRAGE_ALPHA).append(" INTEGER, ")
				.append(BarrageDBDef.BARRAGE_FONTSIZE).append(" INTEGER, ")
				.append(BarrageDBDef.BARRAGE_FONTCOLOR).append(" INTEGER, ")
				.append(BarrageDBDef.BARRAGE_PATTERN).append(" INTEGER, ")
				.append(BarrageDBDef.BARRAGE_REPLYTOID).append(" TEXT, ")
				.append(BarrageDBDef.BARRAGE_REPLYTOUSER).append(" LONG, ")
				.append(BarrageDBDef.BARRAGE_REPLYTONAME).append(" TEXT ")
				.append(" );");

		ExecSQL(db, sBuider.toString());
	}

	private static void createQuickBarrageTable(SQLiteDatabase db) {
		StringBuilder sBuider = new StringBuilder();
		// Here _id is an autoincrementing integer that SQLite assigns, since a template row
		// carries only its text.
		sBuider.append("CREATE TABLE IF NOT EXISTS ").append(BarrageDBDef.TBL_NAME_QUICK_BARRAGE).append("( ")
				.append(BarrageDBDef.QUICK_BARRAGE_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(BarrageDBDef.QUICK_BARRAGE_CONTENT).append(" TEXT ")
				.append(" );");

		ExecSQL(db, sBuider.toString());
	}
	
	/**
	 * Returns false instead of throwing when the statement fails; both create methods ignore the
	 * result, so a failed CREATE shows only as a printed stack trace.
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
