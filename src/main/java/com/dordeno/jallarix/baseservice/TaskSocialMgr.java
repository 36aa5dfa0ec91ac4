package com.dordeno.jallarix.baseservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.socialframework.commonservice.CommonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs the rows of the Task table. A row's json_todo names the service action ("social_action"),
 * its method ("social_method") and the extras to send; starting a task starts that service.
 */
public class TaskSocialMgr {

    private static final String TAG = "TaskSocialMgr";

    private static final int STATE_NEW = 0;
    private static final int STATE_FAILED = 65536;
    private static final int STATE_DONE = 131072;
    private static final int STATE_STOPPED = 327680;
    private static final int STATE_CLEARED = 393216;
    /** As VideoUploadHandler.MAX_RETRY_COUNT. */
    private static final int MAX_RETRY = 3;

    /**
     * A task id above 0 starts that task whatever its state (a stopped one becomes new again, so
     * its service goes on with it). 0 is the automatic retry: it starts every task that is new,
     * or failed with fewer than MAX_RETRY tries, and was not cleared, counting each failed one's
     * try in its retry column (a success step sets it back to 0).
     */
    public static void starTask(Context context, long taskId) {
        Uri uri = BaseProviderUtils.getTableUri(BaseProviderDatabaseHelper.TBL_NAME_TASK);
        String where;
        String[] args;
        if (taskId > 0) {
            where = "_id = ?";
            args = new String[]{String.valueOf(taskId)};
            ContentValues values = new ContentValues();
            values.put("state", STATE_NEW);
            context.getContentResolver().update(uri, values, "_id = ? AND state = ?",
                    new String[]{String.valueOf(taskId), String.valueOf(STATE_STOPPED)});
        } else {
            where = "(state = ? OR (state = ? AND retry < ?)) AND sub_type <> ?";
            args = new String[]{String.valueOf(STATE_NEW), String.valueOf(STATE_FAILED), String.valueOf(MAX_RETRY),
                    String.valueOf(STATE_CLEARED)};
        }

        List<String> todos = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"json_todo", "_id", "state", "retry"},
                    where, args, "_id");
            while (cursor != null && cursor.moveToNext()) {
                todos.add(cursor.getString(0));
                if (taskId <= 0 && cursor.getInt(2) == STATE_FAILED) {
                    ContentValues values = new ContentValues();
                    values.put("retry", cursor.getInt(3) + 1);
                    context.getContentResolver().update(uri, values, "_id = ?", new String[]{cursor.getString(1)});
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        for (String todo : todos) {
            startTodo(context, todo);
        }
    }

    /**
     * Marks the task stopped, unless it is already done. The service is told separately.
     */
    public static void stopTask(Context context, long taskId) {
        ContentValues values = new ContentValues();
        values.put("state", STATE_STOPPED);
        context.getContentResolver().update(BaseProviderUtils.getTableUri(BaseProviderDatabaseHelper.TBL_NAME_TASK), values,
                "_id = ? AND state <> ?", new String[]{String.valueOf(taskId), String.valueOf(STATE_DONE)});
    }

    /**
     * Marks the task cleared, so it is neither restarted nor shown as stopped; the service that
     * cancels the work removes the row.
     */
    public static void clearTask(Context context, long taskId) {
        ContentValues values = new ContentValues();
        values.put("state", STATE_CLEARED);
        values.put("sub_type", STATE_CLEARED);
        context.getContentResolver().update(BaseProviderUtils.getTableUri(BaseProviderDatabaseHelper.TBL_NAME_TASK), values,
                "_id = ?", new String[]{String.valueOf(taskId)});
    }

    private static void startTodo(Context context, String todo) {
        try {
            JSONObject object = NBSJSONObjectInstrumentation.init(todo);
            String action = object.optString("social_action");
            String method = object.optString("social_method");
            if (TextUtils.isEmpty(action)) {
                return;
            }
            Bundle bundle = new Bundle();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!"social_action".equals(key) && !"social_method".equals(key)) {
                    bundle.putString(key, object.optString(key));
                }
            }
            CommonUtils.startService(context, action, method, bundle);
        } catch (Throwable e) {
            LogUtils.e(TAG, "bad task: " + todo);
        }
    }
}
