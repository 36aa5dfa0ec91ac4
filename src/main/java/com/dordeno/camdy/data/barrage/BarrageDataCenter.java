/*
 * Reads barrage rows and quick-barrage strings from content provider tables through one shared
 * instance. The two public barrage queries select rows of the "Barrage" table for one video,
 * ordered by timing ascending. Each row is mapped to a BarrageInfo by cursorToBarrageInfo.
 * getQuickBarrageList reads the "QuickBarrage" table into plain strings. Apart from the instance
 * itself, nothing is kept between calls.
 */
package com.dordeno.camdy.data.barrage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;

import java.util.ArrayList;
import java.util.List;

public class BarrageDataCenter {

    private static BarrageDataCenter instance;

    private BarrageDataCenter() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BarrageDataCenter getInstance() {
        if (instance == null) {
            instance = new BarrageDataCenter();
        }
        return instance;
    }

    /**
     * Returns only top-level barrages for the video, meaning rows with replyToUser = 0, in
     * ascending timing order. A null context or a null cursor gives null. If an exception occurs
     * during the read, it is printed and the rows read so far are returned.
     */
    public List<BarrageInfo> getDataList(Context context, String strVideoId) {
        if (context == null) {
            return null;
        }
        List<BarrageInfo> list = null;
        ContentResolver cv = context.getContentResolver();
        Cursor c = null;
        list = new ArrayList<BarrageInfo>();
        final String WHERE_CLAUSE = "videoId=? and replyToUser = 0 ";
        try {
            final String ORDER_BY = "timing asc";
            c = cv.query(BaseProviderUtils.getTableUri("Barrage"), null,
                    WHERE_CLAUSE, new String[] { strVideoId }, ORDER_BY);
            if (c == null) {
                return null;
            }
            while (c.moveToNext()) {
                list.add(cursorToBarrageInfo(c));
            }
            c.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Unlike getDataList, this also returns reply rows, because the filter is only videoId. It
     * returns null when the query yields no cursor. There is no null-context check and no catch,
     * so errors reach the caller.
     */
    public List<BarrageInfo> getAllBarrage(Context context, String strVideoId) {
        List<BarrageInfo> list = null;
        list = new ArrayList<BarrageInfo>();
        ContentResolver cv = context.getContentResolver();
        final String WHERE_CLAUSE = "videoId=?";
        final String ORDER_BY = "timing asc";
        Cursor c = cv.query(BaseProviderUtils.getTableUri("Barrage"), null,
                WHERE_CLAUSE, new String[] { strVideoId }, ORDER_BY);

        if (c != null) {
            while (c.moveToNext()) {
                list.add(cursorToBarrageInfo(c));
            }
            c.close();
        } else {
            list = null;
        }
        return list;

    }

    /**
     * Core columns are looked up by name. The three reply columns are optional: getColumnIndex
     * gives -1 when the table lacks one, and the matching field then keeps its default (null or
     * 0).
     */
    private BarrageInfo cursorToBarrageInfo(Cursor cursor) {
        BarrageInfo barrageInfo = new BarrageInfo();
        barrageInfo.id = cursor.getString(cursor.getColumnIndex("_id"));
        barrageInfo.content = cursor.getString(cursor.getColumnIndex("content"));
        barrageInfo.publishTime = cursor.getLong(cursor.getColumnIndex("publishTime"));
        barrageInfo.userId = cursor.getLong(cursor.getColumnIndex("userId"));
        barrageInfo.userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
        barrageInfo.userName = cursor.getString(cursor.getColumnIndex("userName"));
        barrageInfo.likeCount = cursor.getInt(cursor.getColumnIndex("liked"));
        barrageInfo.timing = cursor.getInt(cursor.getColumnIndex("timing"));
        barrageInfo.alpha = cursor.getInt(cursor.getColumnIndex("alpha"));
        barrageInfo.fontSize = cursor.getInt(cursor.getColumnIndex("fontSize"));
        barrageInfo.fontColor = cursor.getInt(cursor.getColumnIndex("fontColor"));
        barrageInfo.pattern = cursor.getInt(cursor.getColumnIndex("pattern"));
        int replyToIdIndex = cursor.getColumnIndex("replyToId");
        int replyToUserIndex = cursor.getColumnIndex("replyToUser");
        int replyToNameIndex = cursor.getColumnIndex("replyToName");
        if(replyToIdIndex != -1) {
            barrageInfo.replayToId = cursor.getString(replyToIdIndex);
        }
        if(replyToUserIndex != -1) {
            barrageInfo.replayToUser = cursor.getLong(replyToUserIndex);
        }
        if(replyToNameIndex != -1) {
            barrageInfo.replayToName = cursor.getString(replyToNameIndex);
        }
        return barrageInfo;
    }

    /**
     * Collects every non-empty "barrage" value from the QuickBarrage table in provider order. When
     * at least one is found, two empty strings are appended, so ["hi", "ok"] becomes ["hi", "ok",
     * "", ""]. An empty result stays empty with no padding. A null context or null cursor gives
     * null.
     */
    public List<String> getQuickBarrageList(Context context) {
        if (context == null) {
            return null;
        }
        List<String> list = null;
        ContentResolver cv = context.getContentResolver();
        Cursor c = null;
        list = new ArrayList<String>();
        try {

            c = cv.query(BaseProviderUtils.getTableUri("QuickBarrage"), null,
                    null, null, null);
            if (c == null) {
                return null;
            }
            while (c.moveToNext()) {
                String content = c.getString(c.getColumnIndex("barrage"));
                if (!TextUtils.isEmpty(content)) {
                    list.add(content);
                }
            }
            c.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (list != null && list.size() > 0) {
            list.add(list.size(), "");
            list.add(list.size(), "");
        }

        return list;
    }

    /**
     * Holds one barrage row. timing is the sort key for both queries, and likeCount is filled from
     * the "liked" column.
     */
    public class BarrageInfo {
        public String id;
        public String content;
        public long publishTime;
        public long userId;
        public String userAvatar;
        public String userName;
        public int likeCount;
        public int timing;
        public int alpha;
        public int fontSize;
        public int fontColor;
        public int pattern;

        // 被回复的弹幕的id
        public String replayToId;
        // 被回复人
        public long replayToUser;
        // 被回复人name
        public String replayToName;
    }

}
