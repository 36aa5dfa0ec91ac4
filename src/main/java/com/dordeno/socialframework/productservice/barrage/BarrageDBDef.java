/*
 * Names the two local SQLite tables for barrages and quick-barrage templates and the columns of
 * each. BarrageDBHelper builds its CREATE TABLE statements from these names. BarrageIntentHandler
 * uses them as ContentValues keys and to build table URIs for the content provider.
 */
package com.dordeno.socialframework.productservice.barrage;

public class BarrageDBDef {
	//tables
	public static final String  TBL_NAME_BARRAGE = "Barrage";

	//barrage fields
	public static final String BARRAGE_ID = "_id";
	/**
	 * Filled from the "id" param of the get-all request, not from any field of the returned JSON
	 * items.
	 */
	public static final String BARRAGE_VIDEOID = "videoId";
	public static final String BARRAGE_CONTENT = "content";
	public static final String BARRAGE_PUBLISHTIME = "publishTime";
	public static final String BARRAGE_USERID = "userId";
	public static final String BARRAGE_USERAVATAR = "userAvatar";
	public static final String BARRAGE_USERNAME = "userName";
	/**
	 * The column name is "liked"; it receives the JSON "liked" int.
	 */
	public static final String BARRAGE_LINKED = "liked";
	public static final String BARRAGE_TIMING = "timing";
	public static final String BARRAGE_ALPHA = "alpha";
	public static final String BARRAGE_FONTSIZE = "fontSize";
	public static final String BARRAGE_FONTCOLOR = "fontColor";
	public static final String BARRAGE_PATTERN = "pattern";
	public static final String BARRAGE_REPLYTOID = "replyToId";
	public static final String BARRAGE_REPLYTOUSER = "replyToUser";
	public static final String BARRAGE_REPLYTONAME = "replyToName";

	//tables
	public static final String  TBL_NAME_QUICK_BARRAGE = "QuickBarrage";

	//quick barrage fields
	public static final String QUICK_BARRAGE_ID = "_id";
	/**
	 * The column is named "barrage"; each row holds one template string from the template
	 * response.
	 */
	public static final String QUICK_BARRAGE_CONTENT = "barrage";
}
