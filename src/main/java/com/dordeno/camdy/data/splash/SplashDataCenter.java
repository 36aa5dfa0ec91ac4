/*
 * Reads splash entries from the "Splash" table through a content provider URI and maps each row to
 * a SplashItemInfo. getCurrentSplashs returns every stored row, highest id first. getCurShowSplash
 * keeps only rows whose publish time has passed and whose expire time has not passed or is empty.
 * Both share parseList and parseItem, and both return null rather than an empty list when no row
 * matches.
 */
package com.dordeno.camdy.data.splash;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dordeno.camdy.model.SplashItemInfo;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashDataCenter {

    private static SplashDataCenter instance;
    /**
     * Applied only by getCurrentSplashs; getCurShowSplash passes no sort order.
     */
    private static String sortOrder = "id DESC";

    private SplashDataCenter(){

    }

    public static SplashDataCenter getInstance() {
        if (instance == null) {
            instance = new SplashDataCenter();
        }
        return instance;
    }

    /**
     * 获取当前本地的所有splash
     */
    public static List<SplashItemInfo> getCurrentSplashs(Context context) {
        // Returns null for a null context, a null cursor, a cursor with no rows, or an exception
        // while parsing. Once a cursor is obtained, the finally block closes it in every case.
        if (null == context) {
            return null;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Uri contentUri = BaseProviderUtils.getTableUri("Splash");

        Cursor cursor = contentResolver.query(contentUri, null, "", null, sortOrder);
        if (cursor != null) {
            try {
                List<SplashItemInfo> splashList = parseList(cursor);
                return splashList;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return null;

    }

    /**
     * 获取当前展示的splash
     */
    public List<SplashItemInfo> getCurShowSplash(Context context, String curTime) {
        if (null == context) {
            return null;
        }

        ContentResolver contentResolver = context.getContentResolver();
        List<SplashItemInfo> listShow = new ArrayList<SplashItemInfo>();

        try {
            // Both placeholders receive curTime and are compared through SQLite's datetime(), so
            // curTime must be in a form datetime() can read. A row with an empty expiretime stays
            // in the result once its publistime is reached.
            String sSelect = "publistime <= datetime(?) and ("
                    + "expiretime >= datetime(?) or "
                    + "expiretime == '')";
            String[] selectionArgs = {curTime, curTime};
            Cursor cursor = contentResolver.query(
                    BaseProviderUtils.getTableUri("Splash"), null, sSelect, selectionArgs, null);
            if (cursor == null) {
                return null;
            }

            listShow = parseList(cursor);

            if (cursor != null) {
                cursor.close();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return listShow;
    }

    /**
     * Returns null, not an empty list, when the cursor has no rows. Otherwise it moves to the
     * first row and reads every row, whatever the cursor's position was before.
     */
    private static List<SplashItemInfo> parseList(Cursor cursor) {
        List<SplashItemInfo> list = null;
        if (cursor.getCount() > 0) {
            list = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    list.add(parseItem(cursor));
                } while (cursor.moveToNext());
            }
        }
        return list;
    }

    private static SplashItemInfo parseItem(Cursor cursor) {
        SplashItemInfo info = new SplashItemInfo();
        info.setId(cursor.getString(cursor.getColumnIndex("id")));
        info.setLang(cursor.getString(cursor.getColumnIndex("lang")));
        info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        info.setImgurl(cursor.getString(cursor.getColumnIndex("imgurl")));
        info.setEventcode(cursor.getInt(cursor.getColumnIndex("eventcode")));
        info.setEventparameter(cursor.getString(cursor.getColumnIndex("eventparameter")));
        info.setStaytime(cursor.getInt(cursor.getColumnIndex("staytime")));
        info.setPublistime(cursor.getString(cursor.getColumnIndex("publistime")));
        info.setExpiretime(cursor.getString(cursor.getColumnIndex("expiretime")));
        return info;
    }
}
