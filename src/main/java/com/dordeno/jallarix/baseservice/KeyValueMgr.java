package com.dordeno.jallarix.baseservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * String values kept by key in the KeyValueMap table (for example "device_id").
 */
public class KeyValueMgr {

    /**
     * Null when the key is not stored or the table cannot be read.
     */
    public static String get(Context context, String key) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BaseProviderUtils.getTableUri(BaseProviderDatabaseHelper.TBL_NAME_KEY_VALUE),
                    new String[]{"value"}, "key = ?", new String[]{key}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Replaces any value stored under the key.
     */
    public static void put(Context context, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        context.getContentResolver().insert(BaseProviderUtils.getTableUri(BaseProviderDatabaseHelper.TBL_NAME_KEY_VALUE), values);
    }

    public static void remove(Context context, String key) {
        context.getContentResolver().delete(BaseProviderUtils.getTableUri(BaseProviderDatabaseHelper.TBL_NAME_KEY_VALUE),
                "key = ?", new String[]{key});
    }
}
