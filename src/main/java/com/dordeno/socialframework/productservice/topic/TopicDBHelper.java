/*
 * Creates the SQLite schema for the topic data: fifteen tables and eight views, named from
 * TopicDBDef. onCreate runs the table builders first and then the view builders, because each view
 * selects from a list table joined to TopicCard, or to VideoCard in the case of TopicVideosView.
 * Every builder assembles one statement in a StringBuilder and hands it to ExecSQL, which catches
 * any failure, prints it and lets the next builder run. All statements use IF NOT EXISTS, so
 * running onCreate on a database that already has these objects leaves them unchanged.
 */
package com.dordeno.socialframework.productservice.topic;

import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class TopicDBHelper {

	/**
	 * Builds the tables before the views, so each view is created after the tables it selects
	 * from. VideoCard is the exception, because this helper does not create it.
	 */
	public static void onCreate(SQLiteDatabase db) {
		createTables(db);
		createViews(db);
	}

	/**
	 * Executes nothing. Since the builders use IF NOT EXISTS, a changed column list never alters a
	 * table that already exists, even if onCreate runs again.
	 */
	public static void onUpgrade(SQLiteDatabase db) {
	}

	/**
	 * No table declares a foreign key to another, so the order here carries no dependency. A
	 * failure in one builder is caught in ExecSQL and the rest still run.
	 */
	private static void createTables(SQLiteDatabase db) {
		createTopicCardTable(db);

		createTopicUsersTable(db);

		createTopicCategorysTable(db);

		createTopicVideosTable(db);

		createCategoryTopicsTable(db);

		createRecommendTopicCategorysTable(db);

		createRecommendTopicsTable(db);

		createHomeTopicsTable(db);

		createHottestTopicsTable(db);

		createLatestTopicsTable(db);

		createSearchTopicsTable(db);

		createUserTopicsTable(db);

		createFollowClassListTable(db);

		createUserTopicRelationTable(db);

		createTopicListByModelTable(db);
	}

	/**
	 * All eight views share one pattern, traced in createUserTopicsView. Only the list table, its
	 * topic or video id column and the card table change.
	 */
	private static void createViews(SQLiteDatabase db) {
		createCategoryTopicsView(db);
		createHomeTopicsView(db);
		createHottestTopicsView(db);
		createLatestTopicsView(db);
		createRecommendTopicsView(db);
		createSearchTopicsView(db);
		createTopicVideosView(db);
		createUserTopicsView(db);
	}

	/**
	 * Rows come back in UserTopics._id order, which with AUTOINCREMENT is the order they were
	 * inserted.
	 */
	private static void createUserTopicsView(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// For UserTopics the builder yields: create view IF NOT EXISTS UserTopicsView as select
		// TopicCard.*, UserTopics.* from UserTopics left join TopicCard where TopicCard._id =
		// UserTopics.topicId  order by UserTopics._id. Because the match sits in WHERE and not in
		// an ON clause, a UserTopics row whose topicId has no TopicCard row compares against NULL
		// and is dropped. The view therefore keeps only matched rows.
		sb.append("create view IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_USER_TOPICS_VIEW)
				.append(" as select ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(".*, ").append(TopicDBDef.TBL_NAME_USER_TOPICS)
				.append(".* from ").append(TopicDBDef.TBL_NAME_USER_TOPICS)
				.append(" left join ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(" where ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(".").append(TopicDBDef.TOPIC_CARD_ID_).append(" = ")
				.append(TopicDBDef.TBL_NAME_USER_TOPICS).append(".")
				.append(TopicDBDef.USER_TOPICS_TOPIC_ID).append("  order by ")
				.append(TopicDBDef.TBL_NAME_USER_TOPICS).append(".")
				.append(TopicDBDef.USER_TOPICS_ID);
		ExecSQL(db, sb.toString());
	}

	// Joins the video card table, which is defined outside this helper
	private static void createTopicVideosView(SQLiteDatabase db) {
		// The order key TopicVideos._id is a plain INTEGER with no key or default, so the order
		// follows whatever values writers store there. Rows with a NULL _id sort first in SQLite's
		// ascending order.
		StringBuilder sb = new StringBuilder();
		sb.append("create view IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_TOPIC_VIDEOS_VIEW)
				.append(" as select ").append("VideoCard")
				.append(".*, ").append(TopicDBDef.TBL_NAME_TOPIC_VIDEOS)
				.append(".* from ").append(TopicDBDef.TBL_NAME_TOPIC_VIDEOS)
				.append(" left join ").append("VideoCard")
				.append(" where ").append("VideoCard")
				.append(".").append("_id").append(" = ")
				.append(TopicDBDef.TBL_NAME_TOPIC_VIDEOS).append(".")
				.append(TopicDBDef.TOPIC_VIDEOS_VIDEOID).append("  order by ")
				.append(TopicDBDef.TBL_NAME_TOPIC_VIDEOS).append(".")
				.append(TopicDBDef.TOPIC_VIDEOS_ID);
		ExecSQL(db, sb.toString());
	}

	/**
	 * Search results keep the insertion order of SearchTopics rows through its autoincrement _id.
	 */
	private static void createSearchTopicsView(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create view IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_SERACH_TOPICS_VIEW)
				.append(" as select ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(".*, ").append(TopicDBDef.TBL_NAME_SERACH_TOPICS)
				.append(".* from ").append(TopicDBDef.TBL_NAME_SERACH_TOPICS)
				.append(" left join ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(" where ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(".").append(TopicDBDef.TOPIC_CARD_ID_).append(" = ")
				.append(TopicDBDef.TBL_NAME_SERACH_TOPICS).append(".")
				.append(TopicDBDef.SERACH_TOPICS_TOPIC_ID)
				.append("  order by ").append(TopicDBDef.TBL_NAME_SERACH_TOPICS)
				.append(".").append(TopicDBDef.SERACH_TOPICS_ID);
		ExecSQL(db, sb.toString());
	}

	/**
	 * Only RecommendTopics rows with a matching TopicCard row appear here, in ascending
	 * RecommendTopics._id.
	 */
	private static void createRecommendTopicsView(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create view IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_RECOMMEND_TOPICS_VIEW)
				.append(" as select ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(".*, ").append(TopicDBDef.TBL_NAME_RECOMMEND_TOPICS)
				.append(".* from ").append(TopicDBDef.TBL_NAME_RECOMMEND_TOPICS)
				.append(" left join ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(" where ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(".").append(TopicDBDef.TOPIC_CARD_ID_).append(" = ")
				.append(TopicDBDef.TBL_NAME_RECOMMEND_TOPICS).append(".")
				.append(TopicDBDef.RECOMMEND_TOPICS_TOPIC_ID)
				.append("  order by ")
				.append(TopicDBDef.TBL_NAME_RECOMMEND_TOPICS).append(".")
				.append(TopicDBDef.RECOMMEND_TOPICS_ID);
		ExecSQL(db, sb.toString());
	}

	/**
	 * The view orders by HottestTopics._id, not by any count column of TopicCard, so the rank
	 * shown is the insertion order of the list rows.
	 */
	private static void createHottestTopicsView(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create view IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_HOTTEST_TOPICS_VIEW)
				.append(" as select ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(".*, ").append(TopicDBDef.TBL_NAME_HOTTEST_TOPICS)
				.append(".* from ").append(TopicDBDef.TBL_NAME_HOTTEST_TOPICS)
				.append(" left join ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(" where ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(".").append(TopicDBDef.TOPIC_CARD_ID_).append(" = ")
				.append(TopicDBDef.TBL_NAME_HOTTEST_TOPICS).append(".")
				.append(TopicDBDef.HOTTEST_TOPICS_TOPIC_ID)
				.append("  order by ").append(TopicDBDef.TBL_NAME_HOTTEST_TOPICS)
				.append(".").append(TopicDBDef.HOTTEST_TOPICS_ID);
		ExecSQL(db, sb.toString());
	}

	/**
	 * Likewise, LatestTopicsView does not sort by createTime or requestTime. Its order comes from
	 * LatestTopics._id.
	 */
	private static void createLatestTopicsView(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create view IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_LATEST_TOPICS_VIEW)
				.append(" as select ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(".*, ").append(TopicDBDef.TBL_NAME_LATEST_TOPICS)
				.append(".* from ").append(TopicDBDef.TBL_NAME_LATEST_TOPICS)
				.append(" left join ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(" where ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(".").append(TopicDBDef.TOPIC_CARD_ID_).append(" = ")
				.append(TopicDBDef.TBL_NAME_LATEST_TOPICS).append(".")
				.append(TopicDBDef.LATEST_TOPICS_TOPIC_ID)
				.append("  order by ").append(TopicDBDef.TBL_NAME_LATEST_TOPICS)
				.append(".").append(TopicDBDef.LATEST_TOPICS_ID);
		ExecSQL(db, sb.toString());
	}

	/**
	 * Because HomeTopics.* is selected in full, the type column travels with the card columns.
	 */
	private static void createHomeTopicsView(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create view IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_HOME_TOPICS_VIEW)
				.append(" as select ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(".*, ").append(TopicDBDef.TBL_NAME_HOME_TOPICS)
				.append(".* from ").append(TopicDBDef.TBL_NAME_HOME_TOPICS)
				.append(" left join ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(" where ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(".").append(TopicDBDef.TOPIC_CARD_ID_).append(" = ")
				.append(TopicDBDef.TBL_NAME_HOME_TOPICS).append(".")
				.append(TopicDBDef.HOME_TOPICS_TOPIC_ID).append("  order by ")
				.append(TopicDBDef.TBL_NAME_HOME_TOPICS).append(".")
				.append(TopicDBDef.HOME_TOPICS_ID);
		ExecSQL(db, sb.toString());
	}

	/**
	 * A topic listed for two callers appears twice here, once for each CategoryTopics row, since
	 * uniqueness is on the caller and topicId pair.
	 */
	private static void createCategoryTopicsView(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create view IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_CATEGORY_TOPICS_VIEW)
				.append(" as select ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(".*, ").append(TopicDBDef.TBL_NAME_CATEGORY_TOPICS)
				.append(".* from ").append(TopicDBDef.TBL_NAME_CATEGORY_TOPICS)
				.append(" left join ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(" where ").append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append(".").append(TopicDBDef.TOPIC_CARD_ID_).append(" = ")
				.append(TopicDBDef.TBL_NAME_CATEGORY_TOPICS).append(".")
				.append(TopicDBDef.CATEGORY_TOPICS_TOPICID).append("  order by ")
				.append(TopicDBDef.TBL_NAME_CATEGORY_TOPICS).append(".")
				.append(TopicDBDef.CATEGORY_TOPICS_ID);
		ExecSQL(db, sb.toString());
	}

	private static void createTopicCardTable(SQLiteDatabase db) {
		// Table topic card
		// 话题名称            title
		// 是否需要验证       checkType
		// 分类                classId
		// 海报（说明图）     poster
		// 更多介绍          description
		// 话题状态           state
		// 关注数              followCount
		// 话题参与者数量      userCount
		// 视频数量            videoCount
		// 浏览数量            viewCount
		// 话题创建者          createId
		// 话题创建时间	  		createTime
		// 话题中的视频
		// 分享链接
		// 话题评分

		StringBuilder sb = new StringBuilder();
		// SQLite gives the declared type LONG numeric affinity. LONG PRIMARY KEY is not the
		// INTEGER PRIMARY KEY rowid alias, so _id gets a separate unique index and SQLite accepts
		// NULL in it. createTime and updateTime are TEXT, and videos is a single TEXT value per
		// topic.
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_TOPIC_CARD)
				.append("( ")
				.append(TopicDBDef.TOPIC_CARD_ID_)
				.append(" LONG PRIMARY KEY, ")
				.append(TopicDBDef.TOPIC_CARD_TITLE)
				.append(" TEXT, ")
				.append(TopicDBDef.TOPIC_CARD_CLASSID)
				.append(" LONG, ")
				.append(TopicDBDef.TOPIC_CARD_CHECKTYPE)
				.append(" INTEGER, ")
				.append(TopicDBDef.TOPIC_CARD_POSTER)
				.append(" TEXT, ")
				.append(TopicDBDef.TOPIC_CARD_DESCRIPTION)
				.append(" TEXT, ")
				.append(TopicDBDef.TOPIC_CARD_STATE)
				.append(" INTEGER, ")
				.append(TopicDBDef.TOPIC_CARD_FOLLOWCOUNT)
				.append(" LONG, ")
				.append(TopicDBDef.TOPIC_CARD_USERCOUNT)
				.append(" LONG, ")
				.append(TopicDBDef.TOPIC_CARD_VIDEOCOUNT)
				.append(" LONG, ")
				.append(TopicDBDef.TOPIC_CARD_VIEWCOUNT)
				.append(" LONG, ")
				.append(TopicDBDef.TOPIC_CARD_CREATEID)
				.append(" LONG, ")
				.append(TopicDBDef.TOPIC_CARD_CREATETIME)
				.append(" TEXT, ")
				.append(TopicDBDef.TOPIC_CARD_UPDATETIME)
				.append(" TEXT, ")
				.append(TopicDBDef.TOPIC_CARD_VIDEOS)
				.append(" TEXT, ")
				.append(TopicDBDef.TOPIC_CARD_SCORE)
				.append(" LONG, ")
				.append(TopicDBDef.TOPIC_CARD_SHAREURL)
				.append(" TEXT ").append(" );");
		ExecSQL(db, sb.toString());
	}

	private static void createTopicUsersTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// There is no primary key. The UNIQUE pair makes a second insert of the same topicId and
		// userId fail unless the caller picks a conflict strategy such as replace. Rows with a
		// NULL in either column never collide, because SQLite treats NULLs as distinct in UNIQUE.
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_TOPIC_USERS)
				.append("( ")
				.append(TopicDBDef.TOPIC_USERS_TOPICID)
				.append(" LONG, ")
				.append(TopicDBDef.TOPIC_USERS_USERID)
				.append(" LONG, ")
				.append(TopicDBDef.TOPIC_USERS_AVATARURL)
				.append(" TEXT, ")
				.append(TopicDBDef.TOPIC_USERS_NICKNAME)
				.append(" TEXT, ")
				.append(" UNIQUE(")
				.append(TopicDBDef.TOPIC_USERS_TOPICID)
				.append(",")
				.append(TopicDBDef.TOPIC_USERS_USERID)
				.append(")")
				.append(" );");
		ExecSQL(db, sb.toString());
	}

	private static void createTopicCategorysTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// Like TopicCard, this table is keyed by LONG PRIMARY KEY, so _id is an indexed unique
		// column separate from the rowid.
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_TOPIC_CATEGORYS)
				.append("( ")
				.append(TopicDBDef.TOPIC_CATEGORYS_ID)
				.append(" LONG PRIMARY KEY, ")
				.append(TopicDBDef.TOPIC_CATEGORYS_MODEL)
				.append(" INTEGER, ")
				.append(TopicDBDef.TOPIC_CATEGORYS_NAME)
				.append(" TEXT, ")
				.append(TopicDBDef.TOPIC_CATEGORYS_ICON)
				.append(" TEXT, ")
				.append(TopicDBDef.TOPIC_CATEGORYS_STATE)
				.append(" INTEGER, ")
				.append(TopicDBDef.TOPIC_CATEGORYS_ISFOLLOW)
				.append(" INTEGER ")
				.append(" );");
		ExecSQL(db, sb.toString());
	}

	private static void createTopicListByModelTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// Each model and topicId pair is unique. This table keeps its own topicTitle and poster,
		// and no view joins it to TopicCard.
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_TOPIC_LISTBYMODEL)
				.append("( ")
				.append(TopicDBDef.TOPIC_LISTBYMODEL_MODEL)
				.append(" INTEGER, ")
				.append(TopicDBDef.TOPIC_LISTBYMODEL_TOPIC_ID)
				.append(" LONG, ")
				.append(TopicDBDef.TOPIC_LISTBYMODEL_TOPIC_TITLE)
				.append(" TEXT, ")
				.append(TopicDBDef.TOPIC_LISTBYMODEL_TOPIC_POSTER)
				.append(" TEXT, ")
				.append(" UNIQUE(")
				.append(TopicDBDef.TOPIC_LISTBYMODEL_MODEL)
				.append(",")
				.append(TopicDBDef.TOPIC_LISTBYMODEL_TOPIC_ID)
				.append(")")
				.append(" );");
		ExecSQL(db, sb.toString());
	}

	private static void createTopicVideosTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// _id here has no PRIMARY KEY or AUTOINCREMENT, so SQLite does not fill it in. Uniqueness
		// lies only on caller and videoId, and requestTime has no default.
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_TOPIC_VIDEOS)
				.append("( ")
				.append(TopicDBDef.TOPIC_VIDEOS_ID)
				.append(" INTEGER, ")
				.append(TopicDBDef.TOPIC_VIDEOS_CALLER)
				.append(" TEXT, ")
				.append(TopicDBDef.TOPIC_VIDEOS_VIDEOID)
				.append(" LONG, ")
				.append(TopicDBDef.TOPIC_VIDEOS_REQUESTTIME)
				.append(" LONG, ")
				.append(" UNIQUE(")
				.append(TopicDBDef.TOPIC_VIDEOS_CALLER)
				.append(",")
				.append(TopicDBDef.TOPIC_VIDEOS_VIDEOID)
				.append(")")
				.append(" );");
		ExecSQL(db, sb.toString());
	}

	private static void createCategoryTopicsTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// AUTOINCREMENT makes _id grow with each insert and never reuse a value from a deleted
		// row, which gives CategoryTopicsView its insertion order. Unlike the other list tables,
		// requestTime has no default here, so an insert that omits it stores NULL.
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_CATEGORY_TOPICS)
				.append("( ")
				.append(TopicDBDef.CATEGORY_TOPICS_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(TopicDBDef.CATEGORY_TOPICS_CALLER)
				.append(" TEXT, ")
				.append(TopicDBDef.CATEGORY_TOPICS_TOPICID)
				.append(" LONG, ")
				.append(TopicDBDef.CATEGORY_TOPICS_REQUESTTIME)
				.append(" LONG, ")
				.append(" UNIQUE(")
				.append(TopicDBDef.CATEGORY_TOPICS_CALLER)
				.append(",")
				.append(TopicDBDef.CATEGORY_TOPICS_TOPICID)
				.append(")")
				.append(" );");
		ExecSQL(db, sb.toString());
	}

	private static void createRecommendTopicCategorysTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// Here _id is INTEGER PRIMARY KEY, the rowid alias, so an insert without _id gets the next
		// rowid. TopicCategorys uses LONG PRIMARY KEY and gets no such value.
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_RECOMMEND_TOPIC_CATEGORYS)
				.append("( ")
				.append(TopicDBDef.RECOMMEND_TOPIC_CATEGORYS_ID)
				.append(" INTEGER PRIMARY KEY, ")
				.append(TopicDBDef.RECOMMEND_TOPIC_CATEGORYS_MODEL)
				.append(" INTEGER, ")
				.append(TopicDBDef.RECOMMEND_TOPIC_CATEGORYS_NAME)
				.append(" TEXT, ")
				.append(TopicDBDef.RECOMMEND_TOPIC_CATEGORYS_ICON)
				.append(" TEXT, ")
				.append(TopicDBDef.RECOMMEND_TOPIC_CATEGORYS_STATE)
				.append(" INTEGER, ")
				.append(TopicDBDef.RECOMMEND_TOPIC_CATEGORYS_IS_FOLLOW)
				.append(" INTEGER ")
				.append(" );");
		ExecSQL(db, sb.toString());
	}

	private static void createRecommendTopicsTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// requestTime defaults to 0, so a row inserted without it compares below any positive
		// time.
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_RECOMMEND_TOPICS)
				.append("( ")
				.append(TopicDBDef.RECOMMEND_TOPICS_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(TopicDBDef.RECOMMEND_TOPICS_CALLER)
				.append(" TEXT, ")
				.append(TopicDBDef.RECOMMEND_TOPICS_TOPIC_ID)
				.append(" LONG, ")
				.append(TopicDBDef.RECOMMEND_TOPICS_REQUEST_TIME)
				.append(" LONG default 0, ")
				.append(" UNIQUE(")
				.append(TopicDBDef.RECOMMEND_TOPICS_CALLER)
				.append(",")
				.append(TopicDBDef.RECOMMEND_TOPICS_TOPIC_ID)
				.append(")")
				.append(" );");
		ExecSQL(db, sb.toString());
	}

	private static void createHomeTopicsTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// requestTime and type both default to 0. The unique pair is caller and topicId, so adding
		// the same topic for one caller under a different type still conflicts.
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_HOME_TOPICS)
				.append("( ")
				.append(TopicDBDef.HOME_TOPICS_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(TopicDBDef.HOME_TOPICS_CALLER)
				.append(" TEXT, ")
				.append(TopicDBDef.HOME_TOPICS_TOPIC_ID)
				.append(" LONG, ")
				.append(TopicDBDef.HOME_TOPICS_REQUEST_TIME)
				.append(" LONG default 0, ")
				.append(TopicDBDef.HOME_TOPICS_TYPE)
				.append(" INTEGER default 0, ")
				.append(" UNIQUE(")
				.append(TopicDBDef.HOME_TOPICS_CALLER)
				.append(",")
				.append(TopicDBDef.HOME_TOPICS_TOPIC_ID)
				.append(")")
				.append(" );");
		ExecSQL(db, sb.toString());
	}

	private static void createHottestTopicsTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// Same layout as RecommendTopics: an autoincrement _id, a unique caller and topicId pair,
		// and requestTime defaulting to 0.
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_HOTTEST_TOPICS)
				.append("( ")
				.append(TopicDBDef.HOTTEST_TOPICS_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(TopicDBDef.HOTTEST_TOPICS_CALLER)
				.append(" TEXT, ")
				.append(TopicDBDef.HOTTEST_TOPICS_TOPIC_ID)
				.append(" LONG, ")
				.append(TopicDBDef.HOTTEST_TOPICS_REQUEST_TIME)
				.append(" LONG default 0, ")
				.append(" UNIQUE(")
				.append(TopicDBDef.HOTTEST_TOPICS_CALLER)
				.append(",")
				.append(TopicDBDef.HOTTEST_TOPICS_TOPIC_ID)
				.append(")")
				.append(" );");
		ExecSQL(db, sb.toString());
	}

	private static void createLatestTopicsTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// Also the RecommendTopics layout. The name implies recency, but the view still orders by
		// _id.
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_LATEST_TOPICS)
				.append("( ")
				.append(TopicDBDef.LATEST_TOPICS_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(TopicDBDef.LATEST_TOPICS_CALLER)
				.append(" TEXT, ")
				.append(TopicDBDef.LATEST_TOPICS_TOPIC_ID)
				.append(" LONG, ")
				.append(TopicDBDef.LATEST_TOPICS_REQUEST_TIME)
				.append(" LONG default 0, ")
				.append(" UNIQUE(")
				.append(TopicDBDef.LATEST_TOPICS_CALLER)
				.append(",")
				.append(TopicDBDef.LATEST_TOPICS_TOPIC_ID)
				.append(")")
				.append(" );");
		ExecSQL(db, sb.toString());
	}

	private static void createSearchTopicsTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// A caller can hold any number of topics but each topicId only once, so a repeated result
		// for the same caller and topic conflicts with the earlier row.
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_SERACH_TOPICS)
				.append("( ")
				.append(TopicDBDef.SERACH_TOPICS_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(TopicDBDef.SERACH_TOPICS_CALLER)
				.append(" TEXT, ")
				.append(TopicDBDef.SERACH_TOPICS_TOPIC_ID)
				.append(" LONG, ")
				.append(TopicDBDef.SERACH_TOPICS_REQUEST_TIME)
				.append(" LONG default 0, ")
				.append(" UNIQUE(")
				.append(TopicDBDef.SERACH_TOPICS_CALLER)
				.append(",")
				.append(TopicDBDef.SERACH_TOPICS_TOPIC_ID)
				.append(")")
				.append(" );");
		ExecSQL(db, sb.toString());
	}

	private static void createUserTopicsTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// record is an INTEGER with no default, so it stays NULL unless it is written.
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_USER_TOPICS)
				.append("( ")
				.append(TopicDBDef.USER_TOPICS_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(TopicDBDef.USER_TOPICS_CALLER)
				.append(" TEXT, ")
				.append(TopicDBDef.USER_TOPICS_TOPIC_ID)
				.append(" LONG, ")
				.append(TopicDBDef.USER_TOPICS_TOPIC_RECORD)
				.append(" INTEGER, ")
				.append(TopicDBDef.USER_TOPICS_REQUEST_TIME)
				.append(" LONG default 0, ")
				.append(" UNIQUE(")
				.append(TopicDBDef.USER_TOPICS_CALLER)
				.append(",")
				.append(TopicDBDef.USER_TOPICS_TOPIC_ID)
				.append(")")
				.append(" );");
		ExecSQL(db, sb.toString());
	}

	private static void createFollowClassListTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// Each userId and classId pair is unique. The model, name, icon and isFollow category
		// columns are stored again in each user's row.
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_FOLLOW_CLASS_LIST)
				.append("( ")
				.append(TopicDBDef.FOLLOW_CLASS_LIST_USER_ID)
				.append(" LONG, ")
				.append(TopicDBDef.FOLLOW_CLASS_LIST_CLASS_ID)
				.append(" LONG, ")
				.append(TopicDBDef.FOLLOW_CLASS_LIST_MODEL)
				.append(" INTEGER, ")
				.append(TopicDBDef.FOLLOW_CLASS_LIST_NAME)
				.append(" TEXT, ")
				.append(TopicDBDef.FOLLOW_CLASS_LIST_ICON)
				.append(" TEXT, ")
				.append(TopicDBDef.FOLLOW_CLASS_LIST_ISFOLLOW)
				.append(" INTEGER, ")
				.append(" UNIQUE(")
				.append(TopicDBDef.FOLLOW_CLASS_LIST_USER_ID)
				.append(",")
				.append(TopicDBDef.FOLLOW_CLASS_LIST_CLASS_ID)
				.append(")")

				.append(" );");
		ExecSQL(db, sb.toString());
	}

	private static void createUserTopicRelationTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// One row per pair of userId and topicId. isIn and isFollowed are INTEGER columns with no
		// default.
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(TopicDBDef.TBL_NAME_USER_TOPIC_RELATION)
				.append("( ")
				.append(TopicDBDef.USER_TOPIC_RELATION_USER_ID)
				.append(" LONG, ")
				.append(TopicDBDef.USER_TOPIC_RELATION_TOPIC_ID)
				.append(" LONG, ")
				.append(TopicDBDef.USER_TOPIC_RELATION_ISIN)
				.append(" INTEGER, ")
				.append(TopicDBDef.USER_TOPIC_RELATION_ISFOLLOWED)
				.append(" INTEGER, ")
				.append(" UNIQUE(")
				.append(TopicDBDef.USER_TOPIC_RELATION_USER_ID)
				.append(",")
				.append(TopicDBDef.USER_TOPIC_RELATION_TOPIC_ID)
				.append(")")
				.append(" );");
		ExecSQL(db, sb.toString());
	}

	/**
	 * Returns true when the statement ran and false when anything threw. Every builder here
	 * ignores the result, so a failed statement shows up only in the printed stack trace.
	 */
	private static boolean ExecSQL(SQLiteDatabase db, String sql) {
		boolean flag = true;
		try {
			// The parameter type makes this test true for any non-null db, so statements go
			// through NBSSQLiteInstrumentation.execSQL. Only a null db reaches the else branch,
			// where db.execSQL throws NullPointerException, which is caught and turned into false.
			if(db instanceof SQLiteDatabase){
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db,sql);
			} else{
				db.execSQL(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
}
