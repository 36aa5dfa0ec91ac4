/*
 * Tracks video uploads kept as rows in the provider's "Task" table, each linked to a "Publish" row
 * through the publish_id inside its json_todo. Once registerUploadObserver is called, changes
 * under the Task URI reach TaskChangeObserver. It throttles them and calls checkCurUploadState,
 * which reads every task newest first, looks up each thumbnail in Publish and posts the list on
 * EventBus. createPublishAndStartTask inserts the Publish row first, then a Task row that refers
 * to it, and only then starts the task. cleanUploadTask deletes both rows, retryUploadTask
 * restarts a task by id, and testUploading wipes all tasks and spawns worker threads.
 */
package com.dordeno.camdy.share;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.UploadingInfoListEvent;
import com.dordeno.camdy.model.UploadingInfo;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.baseservice.TaskSocialMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * full upload flow
 * 1.create publish record
 * 2.start a task
 * 3. observe task changes and update ui
 */
public class UploadingHelper {
    private final static String TAG = UploadingHelper.class.getSimpleName();

    private TaskChangeObserver uploadObserver;
    private Context mContext;
    /**
     * Time of the last accepted observer change, in milliseconds; read and written only by
     * TaskChangeObserver.
     */
    private long lastChangeTime;
    private Handler handler = new UploadingHelperHandler(this);
    /**
     * What code is posted to handler; onChange keeps at most one pending copy.
     */
    private static final int MSG_CHECK_UPLOAD = 0;

    public UploadingHelper(Context context) {
        mContext = context;
        // Built with a null Handler, so onChange runs on the thread that delivers the notification
        // rather than on a looper.
        uploadObserver = new TaskChangeObserver(null);
    }

    public void registerUploadObserver() {
        ContentResolver contentResolver = mContext.getContentResolver();
        // notifyForDescendants true means changes to any URI under the Task table URI also trigger
        // the observer.
        contentResolver.registerContentObserver(BaseProviderUtils.getTableUri("Task"), true, uploadObserver);
    }

    public void unregisterUploadObserver() {
        ContentResolver contentResolver = mContext.getContentResolver();
        contentResolver.unregisterContentObserver(uploadObserver);
    }

    /**
     * Returns null if the query gives no cursor or throws before the list is created. If a row
     * fails later, the exception is caught and the rows read so far are returned. Each row with
     * json_todo costs one more query on Publish. A missing publish_id reads as 0 through optLong.
     */
    private List<UploadingInfo> queryUploadingTasks() {
        Uri uri = BaseProviderUtils.getTableUri("Task");
        ContentResolver contentResolver = mContext.getContentResolver();
        String whereClause = null;
        String[] whereArgs = null;
        String sortOrder = "_id desc";

        List<UploadingInfo> users = null;
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(uri, null, whereClause, whereArgs, sortOrder);
            if (cursor != null) {
                users = new ArrayList<>();
                while (cursor.moveToNext()) {
                    UploadingInfo uploadingInfo = new UploadingInfo();
                    uploadingInfo.state = cursor.getInt(cursor.getColumnIndex("state"));
                    uploadingInfo.progress = cursor.getInt(cursor.getColumnIndex("progress_1"));
                    uploadingInfo.taskId = cursor.getLong(cursor.getColumnIndex("_id"));

                    String todo = cursor.getString(cursor.getColumnIndex("json_todo"));
                    if (todo != null) {
                        JSONObject todoObj = NBSJSONObjectInstrumentation.init(todo);
                        long publishId = todoObj.optLong("publish_id");
                        uploadingInfo.publishId = publishId;
                        uploadingInfo.thumbUrl = queryThumbnailUrl(publishId);
                    }
                    users.add(uploadingInfo);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return users;
    }

    /**
     * Returns the initial default when no Publish row matches or the query fails; a null column
     * value is returned as null.
     */
    private String queryThumbnailUrl(long publishId) {
        Uri uri = BaseProviderUtils.getTableUri("Publish");
        ContentResolver contentResolver = mContext.getContentResolver();
        String whereClause = "_id =?";
        String[] whereArgs = new String[]{"" + publishId};
        String sortOrder = null;

        Cursor cursor = null;
        String videoThumbnailUrl = "";

        try {
            cursor = contentResolver.query(uri, null, whereClause, whereArgs, sortOrder);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    videoThumbnailUrl = cursor.getString(cursor.getColumnIndex("video_thumbnail_url"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return videoThumbnailUrl;
    }

    public void checkCurUploadState() {
        List<UploadingInfo> uploadingInfoList = queryUploadingTasks();
        // The event may carry null or a partial list, as produced by queryUploadingTasks.
        EventBus.post(new UploadingInfoListEvent(uploadingInfoList));
    }

    public void cleanUploadTask(long taskID, long publishId) {
        ContentResolver contentResolver = mContext.getContentResolver();
        Uri taskUri = BaseProviderUtils.getTableUri("Task");
        // Deletes the Task row before its Publish row. A failure on the first delete stops the
        // method, leaving the Publish row in place.
        contentResolver.delete(taskUri, "_id =? ",
                new String[]{String.valueOf(taskID)});

        Uri publishUri = BaseProviderUtils.getTableUri("Publish");
        contentResolver.delete(publishUri, "_id =? ", new String[]{String.valueOf(publishId)});
    }

    public void retryUploadTask(long taskID, long publishId) {
        TaskSocialMgr.starTask(mContext, taskID);
    }

    private void createPublishAndStartTask(long duration, String thumbUrl, String videoUrl,
                                           String shareInsFilePath, String shareOtherFilePath,
                                           Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("video_duration", duration);
        contentValues.put("video_thumbnail_url", thumbUrl);
        contentValues.put("video_local_url", videoUrl);
        Uri uri = contentResolver.insert(BaseProviderUtils.getTableUri("Publish"), contentValues);
        // The id parsed from the returned row URI becomes publish_id in the task's json_todo, so
        // this insert must come before insertUploadTask.
        long publishId = ContentUris.parseId(uri);

        long taskId = insertUploadTask(context, publishId, videoUrl, shareInsFilePath, shareOtherFilePath, thumbUrl);
        TaskSocialMgr.starTask(context, taskId);
    }

    private long insertUploadTask(Context context, long publishId, String videoUrl,
                                  String shareInsFilePath, String shareOtherFilePath, String thumbUrl) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        // Task columns use fixed values here; state starts at 0, and queryUploadingTasks reads it
        // back together with progress_1.
        contentValues.put("main_type", 1);
        contentValues.put("sub_type", 0);
        contentValues.put("state", 0);
        // Holds the publish id in user_data as text, alongside the copy in json_todo.
        contentValues.put("user_data", String.valueOf(publishId));

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("social_action", "action.video.upload");
            jsonObject.put("social_method", "v.upload.start");
            jsonObject.put("publish_id", publishId);
            jsonObject.put("share_ins_file_path", shareInsFilePath);
            jsonObject.put("share_other_file_path", shareOtherFilePath);
            jsonObject.put("upload_file_path", videoUrl);
            // Stores the thumbnail as a file URI built from the local path, not the raw path.
            Uri thumbUri = Uri.fromFile(new File(thumbUrl));
            jsonObject.put("video_thumbnail_url", thumbUri);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        contentValues.put("json_todo", NBSJSONObjectInstrumentation.toString(jsonObject));
        Uri uri = contentResolver.insert(BaseProviderUtils.getTableUri("Task"), contentValues);
        // Returns 0 when the insert gives no URI.
        return uri != null ? ContentUris.parseId(uri) : 0;
    }

    private class TaskChangeObserver extends ContentObserver {

        public TaskChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            long curMillisTime = System.currentTimeMillis();
            // Notifications closer than 100 ms to the last accepted one are dropped. Example:
            // changes at 0, 50 and 150 ms run at 0 and 150 only. Each accepted change replaces any
            // pending MSG_CHECK_UPLOAD with one due 1000 ms later.
            if ((curMillisTime - lastChangeTime) > 100) {
                lastChangeTime = curMillisTime;
                checkCurUploadState();
                handler.removeMessages(MSG_CHECK_UPLOAD);
                handler.sendEmptyMessageDelayed(MSG_CHECK_UPLOAD, 1000);
            }
        }
    }

    public static void testUploading(Context context, int testTaskCount) {
        ContentResolver contentResolver = context.getContentResolver();
        String whereCause = null;
        String[] whereArg = null;
        // Null selection deletes every Task row before the test tasks start.
        contentResolver.delete(BaseProviderUtils.getTableUri("Task"), whereCause, whereArg);
        for (int i = 0; i < testTaskCount; i++) {
            startUploadThread(context, i);
        }
    }

    private static void startUploadThread(Context context, int index) {
        // Each test task runs on its own thread, with its loop index passed to
        // TaskProgressRunnable.
        new Thread(new TaskProgressRunnable(context, index)).start();
    }
}
