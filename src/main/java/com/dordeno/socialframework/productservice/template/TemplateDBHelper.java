/*
 * Builds the whole template schema in one static onCreate, which runs each CREATE statement in
 * turn through ExecSQL. The four cache tables and the installed-template table come first, and the
 * view that reads two of them comes last. TemplateInfoNew is unique on (tcid, subtcid, ttid), so
 * one template can be listed under several classes, while TemplateCard keeps a single card per
 * ttid. The view LEFT JOINs the two on ttid, so a listed template without a card still appears,
 * with null card columns.
 */
package com.dordeno.socialframework.productservice.template;

import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * Creates the template tables the template service caches into (TemplateInfoNew, TemplateCard,
 * TemplateScene, TemplatePush), the TemplateInfoView the template managers read and the Template
 * table of installed templates.
 */
public class TemplateDBHelper {

    /**
     * IF NOT EXISTS makes a second call harmless: existing tables and rows stay as they are, and a
     * table made earlier with fewer columns is not altered. A statement that fails is printed and
     * skipped, so that table or view is missing while the others are still created. Columns
     * declared LONG get NUMERIC affinity in SQLite, because the type name holds none of INT, CHAR,
     * TEXT, BLOB, REAL, FLOA or DOUB; whole numbers are still stored as integers.
     */
    public static void onCreate(SQLiteDatabase db) {
        // One row per template of a class (and sub class); the card holds the template's details.
        ExecSQL(db, "CREATE TABLE IF NOT EXISTS " + TemplateDBDef.TBL_NAME_TEMPLATE_INFO_NEW + "( "
                + TemplateDBDef.TEMPLATE_INFO_NEW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TemplateDBDef.TEMPLATE_INFO_NEW_TTID + " TEXT, "
                + TemplateDBDef.TEMPLATE_INFO_NEW_TCID + " TEXT, "
                + TemplateDBDef.TEMPLATE_INFO_NEW_SUBTCID + " TEXT, "
                + TemplateDBDef.TEMPLATE_INFO_NEW_SCENE_CODE + " TEXT, "
                + TemplateDBDef.TEMPLATE_INFO_NEW_SCENE_NAME + " TEXT, "
                + TemplateDBDef.TEMPLATE_INFO_NEW_UPDATETIME + " LONG DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_INFO_NEW_ORDERNO + " INTEGER DEFAULT 0, "
                + "UNIQUE(" + TemplateDBDef.TEMPLATE_INFO_NEW_TCID + ", " + TemplateDBDef.TEMPLATE_INFO_NEW_SUBTCID + ", "
                + TemplateDBDef.TEMPLATE_INFO_NEW_TTID + ") )");

        // Unique by ttid, so a template listed again replaces its card instead of adding one.
        ExecSQL(db, "CREATE TABLE IF NOT EXISTS " + TemplateDBDef.TBL_NAME_TEMPLATE_CARD + "( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TemplateDBDef.TEMPLATE_CARD_TTID + " TEXT UNIQUE, "
                + TemplateDBDef.TEMPLATE_CARD_TCID + " TEXT, "
                + TemplateDBDef.TEMPLATE_CARD_SUBTCID + " TEXT, "
                + TemplateDBDef.TEMPLATE_CARD_LANG + " TEXT, "
                + TemplateDBDef.TEMPLATE_CARD_TVER + " TEXT, "
                + TemplateDBDef.TEMPLATE_CARD_TITLE + " TEXT, "
                + TemplateDBDef.TEMPLATE_CARD_ICON + " TEXT, "
                + TemplateDBDef.TEMPLATE_CARD_PREVIEWURL + " TEXT, "
                + TemplateDBDef.TEMPLATE_CARD_PREVIEWTYPE + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_CARD_MARK + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_CARD_SIZE + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_CARD_AUTHORID + " TEXT, "
                + TemplateDBDef.TEMPLATE_CARD_AUTHORNAME + " TEXT, "
                + TemplateDBDef.TEMPLATE_CARD_PUBLISHTIME + " TEXT, "
                + TemplateDBDef.TEMPLATE_CARD_LIKECOUNT + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_CARD_DOWNCOUNT + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_CARD_POINTS + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_CARD_DURATION + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_CARD_DOWNURL + " TEXT, "
                + TemplateDBDef.TEMPLATE_CARD_SCENE + " TEXT, "
                + TemplateDBDef.TEMPLATE_CARD_SCENE_CODE + " TEXT )");

        // Unlike TemplateCard and Template, no column here is UNIQUE, so the same tcid, subtcid
        // and code can be stored more than once. The desc column name is wrapped in double quotes
        // so SQLite takes it as an identifier even where the bare word would be read as an SQL
        // keyword.
        ExecSQL(db, "CREATE TABLE IF NOT EXISTS " + TemplateDBDef.TBL_NAME_TEMPLATE_SCENE + "( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TemplateDBDef.TEMPLATE_SCENE_TCID + " TEXT, "
                + TemplateDBDef.TEMPLATE_SCENE_SUBTCID + " TEXT, "
                + TemplateDBDef.TEMPLATE_SCENE_CODE + " TEXT, "
                + TemplateDBDef.TEMPLATE_SCENE_NAME + " TEXT, "
                + "\"" + TemplateDBDef.TEMPLATE_SCENE_DESC + "\" TEXT, "
                + TemplateDBDef.TEMPLATE_SCENE_THUMB + " TEXT, "
                + TemplateDBDef.TEMPLATE_SCENE_NEWCOUNT + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_SCENE_ORDERNO + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_SCENE_FROMTYPE + " TEXT, "
                + TemplateDBDef.TEMPLATE_SCENE_LANG + " TEXT, "
                + TemplateDBDef.TEMPLATE_SCENE_COLOR + " TEXT, "
                + TemplateDBDef.TEMPLATE_SCENE_BIGICON + " TEXT, "
                + TemplateDBDef.TEMPLATE_SCENE_PREVIEW_VIDEO + " TEXT, "
                + TemplateDBDef.TEMPLATE_SCENE_IMG_URL + " TEXT, "
                + TemplateDBDef.TEMPLATE_SCENE_INSTAGRAM_IMG_LIST + " TEXT, "
                + TemplateDBDef.TEMPLATE_SCENE_MODEL + " TEXT )");

        // There is no UNIQUE column here either, so a template pushed twice gets two rows.
        ExecSQL(db, "CREATE TABLE IF NOT EXISTS " + TemplateDBDef.TBL_NAME_TEMPLATE_PUSH + "( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TemplateDBDef.TEMPLATE_PUSH_ITEM_TCID + " TEXT, "
                + TemplateDBDef.TEMPLATE_PUSH_ITEM_TTID + " TEXT, "
                + TemplateDBDef.TEMPLATE_PUSH_ITEM_LANG + " TEXT, "
                + TemplateDBDef.TEMPLATE_PUSH_ITEM_VER + " TEXT, "
                + TemplateDBDef.TEMPLATE_PUSH_ITEM_SIZE + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_PUSH_ITEM_PUBLISHTIME + " TEXT, "
                + TemplateDBDef.TEMPLATE_PUSH_ITEM_EXPIREDTIME + " TEXT, "
                + TemplateDBDef.TEMPLATE_PUSH_ITEM_ORDERNO + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_PUSH_ITEM_DOWNURL + " TEXT, "
                + TemplateDBDef.TEMPLATE_PUSH_ITEM_UPDATEFLAG + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_PUSH_ITEM_ICON + " TEXT, "
                + TemplateDBDef.TEMPLATE_PUSH_ITEM_TITLE + " TEXT )");

        // One row per installed template file, by id; TemplateMgr records each install here.
        ExecSQL(db, "CREATE TABLE IF NOT EXISTS " + TemplateDBDef.TBL_NAME_TEMPLATE + "( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TemplateDBDef.TEMPLATE_ID + " LONG UNIQUE, "
                + TemplateDBDef.TEMPLATE_URL + " TEXT, "
                + TemplateDBDef.TEMPLATE_TITLE + " TEXT, "
                + TemplateDBDef.TEMPLATE_SCENECODE + " TEXT, "
                + TemplateDBDef.TEMPLATE_DELETE_FLAG + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_FAVORITE + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_ORDERNO + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_FROM_TYPE + " INTEGER DEFAULT 0, "
                + TemplateDBDef.TEMPLATE_MISSION + " TEXT, "
                + TemplateDBDef.TEMPLATE_UPDATETIME + " LONG DEFAULT 0 )");

        // Each listed template with its card. It carries the push columns too (no expiry, no
        // pending update), so the push manager can read it like TemplatePush.
        ExecSQL(db, "CREATE VIEW IF NOT EXISTS " + TemplateDBDef.TBL_NAME_TEMPLATE_INFO_VIEW + " AS SELECT "
                + "i.*, c.lang, c.ver, c.title, c.icon, c.previewurl, c.previewtype, c.mark, c.size, c.authorid, "
                + "c.authorname, c.publishtime, c.likecount, c.downcount, c.points, c.duration, c.url, c.scene, "
                + "c.scene_code, '' AS expiredtime, 0 AS updateflag FROM "
                + TemplateDBDef.TBL_NAME_TEMPLATE_INFO_NEW + " i LEFT JOIN " + TemplateDBDef.TBL_NAME_TEMPLATE_CARD
                + " c ON c.ttid = i.ttid");
    }

    /**
     * Runs one statement through NBSSQLiteInstrumentation.execSQL and catches any exception it
     * throws.
     */
    private static void ExecSQL(SQLiteDatabase db, String sql) {
        try {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        } catch (Exception e) {
            // The error is only printed; the caller is not told, and onCreate goes on with the
            // next statement.
            e.printStackTrace();
        }
    }
}
