/*
 * Runs a video publish through a fixed series of upload steps. Each intent names a publish id. Its
 * Task row, matched on user_data plus main_type 1, holds the current step, state and retry count.
 * Its Publish row holds the local project, thumbnail and video paths and the server-issued upload
 * nodes JSON. doIntentRouter reads both rows, then stops or cancels a running upload, or for a
 * start performs the work of the current step: request an upload id, request upload nodes, upload
 * one file, or publish. Steps advance through STEP_SEQUENCE via nextStep, and each stage writes
 * the new step back to the Task row and calls VideoUploadMgr.startUpload to come back in; live
 * uploaders are kept per publish id in a synchronized map shared with the result observers and
 * listener.
 */
package com.dordeno.socialframework.productservice;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.socialframework.commonservice.AbsCommonIntentHandler;
import com.dordeno.socialframework.commonservice.UploadIntentMgr;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.baseservice.TaskSocialMgr;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.jallarix.api.SocialResponse;
import com.jallarix.api.common.ErrorCode;
import com.jallarix.api.internal.util.Utils;
import com.jallarix.api.uploader.AbstractHttpFileUpload;
import com.jallarix.api.uploader.AliyunFileUpload;
import com.jallarix.api.uploader.QiniuFileUpload;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频上传处理器
 */

public class VideoUploadHandler extends AbsCommonIntentHandler {

    /**
     * Type codes stored under the "type" key of each entry in the nodes "files" array. TYPE_DATA
     * pairs with the project file, TYPE_IMAGE with the thumbnail and TYPE_VIDEO with the video
     * file.
     */
    private static final int TYPE_IMAGE = 4;

    private static final int TYPE_VIDEO = 3;

    private static final int TYPE_DATA = 2;

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls still
     * produce a single instance.
     */
    private static VideoUploadHandler instance = null;

    private static final int MAX_RETRY_COUNT = 3;

    private static final int MAX_UPLOAD_ATTEMPTS = 3;

    private static final String PROJECT_ID_KEY = "PrjID";

    private static final String TYPE_KEY = "type";

    private static final long TIMEOUT_MS = 15 * 1000;

    /**
     * Step values are persisted in the Task row's "step" column and must appear in STEP_SEQUENCE,
     * because nextStep only moves between listed values.
     */
    public static final int VIDEO_UPLOAD_STEP_POSTPUBLISH = 99;

    private static final int STEP_UPLOAD_VIDEO = 20;

    private static final int STEP_UPLOAD_THUMB = 15;

    private static final int STEP_UPLOAD_DATA = 10;

    private static final int STEP_UPLOAD = 5;

    private static final int STEP_QUEUED = 2;

    private static final int STEP_IDLE = 0;

    private static final int STEP_DONE = 100;

    /**
     * Must stay in ascending order, since nextStep picks the first entry larger than the current
     * step. The resulting path is 0, 2, 5, 10 (data), 15 (thumbnail), 20 (video), 99 (publish),
     * 100.
     */
    private static final int[] STEP_SEQUENCE = {STEP_IDLE, STEP_QUEUED, STEP_UPLOAD, STEP_UPLOAD_DATA,
            STEP_UPLOAD_THUMB, STEP_UPLOAD_VIDEO,
            VIDEO_UPLOAD_STEP_POSTPUBLISH, STEP_DONE};

    //按照发布表的_id进行发布的
    Map<String, UploadTaskInfo> uploadTasks = Collections.synchronizedMap(new HashMap());

    /**
     * Private so that instances come only from getInstance.
     */
    private VideoUploadHandler() {
    }

    public static synchronized VideoUploadHandler getInstance() {
        if (null == instance) {
            instance = new VideoUploadHandler();
        }
        return instance;
    }

    @Override
    public String getAPIUrl(String method) {
        return null;
    }

    @Override
    public void onProcessResponse(Context context, String method, SocialResponse socialResp, Bundle extBundle) {

    }

    /**
     * Describes one local file for an upload-nodes request: type, name, format, md5 and size, then
     * duration, width and height. Any of width, height or duration passed as 0 is read from the
     * file itself. Any exception, for example computing the md5 of a missing file, makes the
     * method return null, and applyUploadNodes drops that entry.
     */
    private JSONObject buildFileInfo(String filePath, int fileType, int width, int height, int videoDuration) {
        JSONObject fileInfo = new JSONObject();
        try {
            fileInfo.put(TYPE_KEY, fileType);
            fileInfo.put("name", FileUtils.getFileName(filePath));
            fileInfo.put("format", FileUtils.getFileType(filePath));
            fileInfo.put("md5", Utils.md5(new File(filePath)));
            fileInfo.put("size", FileUtils.fileSize(filePath));

            switch (fileType) {
                case TYPE_IMAGE:
                    // Image dimensions that are already known are kept as given, and an image
                    // never carries a duration.
                    if (width != 0 && height != 0) {
                        videoDuration = 0;
                        break;
                    }
                    // inJustDecodeBounds makes the decode read only the header and fill outWidth
                    // and outHeight, without allocating the pixels.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;

                    NBSBitmapFactoryInstrumentation.decodeFile(filePath, opts);
                    width = opts.outWidth;
                    height = opts.outHeight;
                    videoDuration = 0;
                    break;

                case TYPE_VIDEO:
                    // The video is probed only when some value is still 0. Preparing a MediaPlayer
                    // on the path is what loads the duration and the frame size.
                    if (width != 0 && height != 0 && videoDuration != 0) {
                        break;
                    }
                    try {
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(filePath);
                        mediaPlayer.prepare();

                        // A nonzero duration from the caller is kept. Both dimensions are replaced
                        // as a pair if either of them is 0.
                        if (0 == videoDuration) {
                            videoDuration = mediaPlayer.getDuration();
                        }
                        if (0 == width || 0 == height) {
                            width = mediaPlayer.getVideoWidth();
                            height = mediaPlayer.getVideoHeight();
                        }
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    } catch (Throwable ex) {
                    }
                    // A failed probe is swallowed, so any values still missing go out as 0.
                    break;

                // A project data file has no media properties, so all three values are forced to
                // 0.
                case TYPE_DATA:
                    videoDuration = 0;
                    height = 0;
                    width = 0;
                    break;
            }

            fileInfo.put("duration", videoDuration);
            fileInfo.put("width", width);
            fileInfo.put("height", height);
        } catch (Throwable ex) {
            fileInfo = null;
        }

        return fileInfo;
    }

    /**
     * Returns the first STEP_SEQUENCE value greater than currentStep. For example 2 gives 5, 20
     * gives 99 and 99 gives 100. A value that is not listed moves to the next listed one, so 12
     * gives 15. STEP_DONE has no successor and stays 100, and anything above 100 is clamped to
     * 100.
     */
    final int nextStep(int currentStep) {
        final int last = STEP_SEQUENCE[STEP_SEQUENCE.length - 1];
        if (currentStep > last) {
            return last;
        }

        for (int step : STEP_SEQUENCE) {
            if (step > currentStep) {
                currentStep = step;
                break;
            }
        }
        return currentStep;
    }

    /**
     * Merges the "files" arrays of two nodes JSON strings, keyed by each entry's "type". Tail
     * entries replace head entries of the same type, and types found only in head are kept. The
     * merged array is written into tail's object, so tail's other keys survive. Entries without a
     * type are dropped, and within one array a later duplicate type overwrites an earlier one.
     * Example: head with types 2 and 4 and tail with type 4 yields tail's 4 plus head's 2.
     */
    final String mergeUploadNodes(String head, String tail) {
        Map<Integer, JSONObject> headMap = new LinkedHashMap<>();
        try {
            JSONObject headObject = NBSJSONObjectInstrumentation.init(head);
            JSONArray files = headObject.getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                int type = file.optInt(TYPE_KEY, -1);
                if (-1 == type) {
                    continue;
                }
                headMap.put(type, file);
            }
        } catch (Throwable ex) {
            // If head fails to parse or lacks "files", tail is returned unchanged.
            return tail;
        }

        Map<Integer, JSONObject> tailMap = new LinkedHashMap<>();
        JSONObject tailObject;
        try {
            tailObject = NBSJSONObjectInstrumentation.init(tail);
            JSONArray files = tailObject.getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                int type = file.optInt(TYPE_KEY, -1);
                if (-1 == type) {
                    continue;
                }
                tailMap.put(type, file);
            }
        } catch (Throwable ex) {
            // Likewise, an unusable tail returns head unchanged.
            return head;
        }

        // Removes the head types that tail overrides, then adds the head types that remain into
        // tailMap.
        for (int type : tailMap.keySet()) {
            headMap.remove(type);
        }
        tailMap.putAll(headMap);

        // The output array follows HashSet iteration over the type integers, so its order is not
        // taken from either input.
        Set<Integer> indices = new HashSet<>();
        indices.addAll(tailMap.keySet());

        JSONArray contents = new JSONArray();
        for (int type : indices) {
            contents.put(tailMap.get(type));
        }

        try {
            tailObject.put("files", contents);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(tailObject);
    }

    /**
     * Dispatches on the "social_method" extra: "v.upload.stop", "v.upload.cancel" or
     * "v.upload.start". Any other method only reads the Task row. An empty "publish_id", or no
     * matching Task row, ends the call early. Every path returns null.
     */
    @Override
    public Bundle doIntentRouter(Context context, Intent intent) {
        String method = intent.getStringExtra("social_method");
        LogUtils.i("uploaddev", "=== strMethod "+method);
        final String pubId = intent.getStringExtra("publish_id");
        if (TextUtils.isEmpty(pubId)) {
            return null;
        }

        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;

        // The Task row is addressed by the publish id in user_data plus main_type 1. updateTask
        // and getRetryCount use the same pair.
        String[] taskArgs = {pubId, String.valueOf(1)};
        int currentStep = STEP_IDLE, state = 0, retryCount = 0;
        try {
            cursor = resolver.query(BaseProviderUtils.getTableUri("Task"), null,
                    "user_data=? AND main_type=?", taskArgs,
                    null);
            if (cursor.moveToNext()) {
                cursor.getInt(cursor.getColumnIndex("_id"));
                currentStep = cursor.getInt(cursor.getColumnIndex("step"));
                state = cursor.getInt(cursor.getColumnIndex("state"));
                retryCount = cursor.getInt(cursor.getColumnIndex("retry"));
            } else {
                return null;
            }
        } catch (Throwable ex) {
            // A failed query is only logged, and the method continues with step, state and retry
            // all at 0.
            ex.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        // When the stored state is 131072, the stored step counts as finished and the next one is
        // used. For example, step 15 with that state resumes at 20.
        if (state == 131072) {
            currentStep = nextStep(currentStep);
        }

        // Stop halts the running uploader and removes it from uploadTasks, so that a later start
        // can create a new one. The Task row gets state 327680 unless its step is already
        // STEP_DONE.
        if ("v.upload.stop".equals(method)) {
            UploadTaskInfo task = uploadTasks.remove(pubId);
            if (null != task && null != task.fileUpload) {
                task.fileUpload.stop();
            }

            if (currentStep != STEP_DONE) {
                updateTask(context, pubId, null, 327680, null, null, null);
            }
        } else if ("v.upload.cancel".equals(method)) {
            // Cancel stops the uploader the same way and writes state 393216. It then deletes both
            // the Task row and the Publish row, so a later start for this id finds no Task row and
            // returns.
            UploadTaskInfo task = uploadTasks.remove(pubId);
            if (null != task && null != task.fileUpload) {
                task.fileUpload.stop();
            }

            if (currentStep != STEP_DONE) {
                updateTask(context, pubId, null, 393216, null, null, null);
            }

            resolver.delete(BaseProviderUtils.getTableUri("Task"),
                    "user_data=? AND main_type=?", taskArgs);
            resolver.delete(BaseProviderUtils.getTableUri("Publish"),
                    "_id=?", new String[]{pubId});
        } else if ("v.upload.start".equals(method)) {
            String projectPath = "", filePath = "", thumbPath = "", nodes = "";
            int videoDuration = 0;

            // The cursor variable is reused; the Task cursor was already closed in the finally
            // block above.
            cursor = null;
            try {
                cursor = resolver.query(BaseProviderUtils.getTableUri("Publish"), null,
                        "_id = ?",
                        new String[]{pubId}, null);
                // Without a Publish row there are no paths to work with, so nothing is done.
                if (!cursor.moveToNext()) {
                    return null;
                }
                projectPath = cursor.getString(cursor.getColumnIndex("project_url"));
                thumbPath = cursor.getString(cursor.getColumnIndex("video_thumbnail_url"));
                filePath = cursor.getString(cursor.getColumnIndex("video_local_url"));
                videoDuration = cursor.getInt(cursor.getColumnIndex("video_duration"));
                nodes = cursor.getString(cursor.getColumnIndex("upload_nodes"));
            } catch (Throwable ex) {
                return null;
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }

            // A fresh task, with step 0 or below, begins at STEP_QUEUED.
            if (currentStep <= 0) {
                currentStep = STEP_QUEUED;
            }

            // Only the three file steps map to a type and a local path. Every other step leaves
            // type at -1 and filename null.
            int type = -1;
            String filename = null;
            if (currentStep == STEP_UPLOAD_DATA) {
                type = TYPE_DATA;
                filename = projectPath;
            } else if (currentStep == STEP_UPLOAD_THUMB) {
                type = TYPE_IMAGE;
                filename = thumbPath;
            } else if (currentStep == STEP_UPLOAD_VIDEO) {
                type = TYPE_VIDEO;
                filename = filePath;
            }

            // Keyed by type code. applyUploadNodes turns each entry into one file description.
            SparseArray<String> uploadInfos = new SparseArray<>();

            switch (currentStep) {
                case STEP_IDLE:
                case STEP_QUEUED:
                    // Marks the task queued with state 196608 and progress 2 of 100, then requests
                    // an upload id. UploadStatusObserver receives the reply.
                    updateTask(context, pubId, STEP_QUEUED, 196608, STEP_QUEUED, 100, null);
                    applyUploadId(context, pubId, retryCount);
                    break;

                // If the stored nodes already list at least one file, the step advances to
                // STEP_UPLOAD_DATA. If the nodes fail to parse, for example when null or missing
                // "files", upload nodes are requested for the local paths that are set, and the
                // method returns.
                case STEP_UPLOAD:
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(nodes);
                        JSONArray files = object.getJSONArray("files");
                        if (files.length() > 0) {
                            currentStep = nextStep(currentStep);
                        }
                    } catch (Throwable throwable) {
                        updateTask(context, pubId, currentStep, 196608, currentStep, 100, null);
                        if (currentStep > STEP_UPLOAD) {
                            VideoUploadMgr.startUpload(context, pubId);
                        }

                        if (!TextUtils.isEmpty(filename)) {
                            uploadInfos.put(TYPE_DATA, filename);
                        }
                        if (!TextUtils.isEmpty(thumbPath)) {
                            uploadInfos.put(TYPE_IMAGE, thumbPath);
                        }
                        if (!TextUtils.isEmpty(filePath)) {
                            uploadInfos.put(TYPE_VIDEO, filePath);
                        }

                        // UploadNodesObserver gets the reply, together with the current nodes
                        // string and retry count.
                        applyUploadNodes(context, pubId, uploadInfos, videoDuration, nodes, retryCount);
                        return null;
                    }

                    // Persists the step, advanced or not. Only an advanced step triggers re-entry.
                    // An empty "files" array leaves the task at STEP_UPLOAD with nothing
                    // restarted.
                    updateTask(context, pubId, currentStep, 196608, currentStep, 100, null);
                    if (currentStep > STEP_UPLOAD) {
                        VideoUploadMgr.startUpload(context, pubId);
                    }
                    break;

                case VIDEO_UPLOAD_STEP_POSTPUBLISH:
                    // Reached once the file steps are past: sends the publish request built from
                    // the Publish row.
                    publishFromDatabase(context, pubId, retryCount);
                    break;

                case STEP_UPLOAD_DATA:
                case STEP_UPLOAD_THUMB:
                case STEP_UPLOAD_VIDEO:
                    // A file step whose type has a local path but no node yet first requests a
                    // node for that single file. Otherwise startUpload either uploads the file or,
                    // when no node exists, skips to the next step.
                    String oldFileNode = findFileNode(type, nodes);
                    if (!TextUtils.isEmpty(filename) && TextUtils.isEmpty(oldFileNode)) {
                        // Only the state changes here; step and progress keep their stored values
                        // until the nodes reply arrives.
                        updateTask(context, pubId, null, 196608, null, null, null);

                        uploadInfos.put(type, filename);
                        applyUploadNodes(context, pubId, uploadInfos, videoDuration, nodes, retryCount);
                    } else {
                        startUpload(context, currentStep, pubId, filename, type, nodes);
                    }
                    break;

                default:
                    // Any other step, including STEP_DONE and unlisted values, is written as
                    // STEP_DONE with state 131072.
                    updateTask(context, pubId, STEP_DONE, 131072, STEP_DONE, 100, null);
                    break;
            }
        }
        return null;
    }

    /**
     * Reads title, description, duration, location, local_nodes and the nodes id from the Publish
     * row and sends the publish request. UploadResultObserver receives the outcome along with the
     * local topic id and the raw local_nodes. A failure while reading is swallowed, and fields not
     * yet read stay "". For example, if local_nodes lacks "xykey_current_video_topic_id",
     * remoteTopicId is never read and goes out as "".
     */
    private void publishFromDatabase(final Context context, final String pubId, final int retryCount) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;

        String projectTitle = "", videoDesc = "", videoDuration = "", longitude = "", latitude = "",
                extraData = "", localTopicId = "", remoteTopicId = "";

        try {
            String[] args = {pubId};
            cursor = resolver.query(BaseProviderUtils.getTableUri("Publish"), null,
                    "_id=?", args, null);
            if (cursor.moveToFirst()) {
                projectTitle = emptyIfNull(cursor.getString(cursor.getColumnIndex("project_title")));
                videoDesc = emptyIfNull(cursor.getString(cursor.getColumnIndex("video_desc")));
                videoDuration = emptyIfNull(cursor.getString(cursor.getColumnIndex("video_duration")));
                longitude = emptyIfNull(cursor.getString(cursor.getColumnIndex("video_longitude")));
                latitude = emptyIfNull(cursor.getString(cursor.getColumnIndex("video_latitude")));
                // Kept raw, possibly null, because it is handed to the observer as is rather than
                // through emptyIfNull.
                extraData = cursor.getString(cursor.getColumnIndex("local_nodes"));

                JSONObject object = NBSJSONObjectInstrumentation.init(extraData);
                localTopicId = object.getString("xykey_current_video_topic_id");

                remoteTopicId = getNodesId(cursor.getString(cursor.getColumnIndex("upload_nodes")));
            }
        } catch (Throwable ex) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        UploadResultObserver observer = new UploadResultObserver(this, localTopicId,
                pubId, extraData, retryCount);
        UploadIntentMgr.publishVideo(context, remoteTopicId, projectTitle, videoDesc, videoDuration,
                longitude, latitude, observer);
    }

    /**
     * Turns both null and "" into "", so no publish field is ever null.
     */
    private String emptyIfNull(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * Sets the thumbnail and video URL keys in the Publish row's local_nodes JSON and keeps its
     * other keys. An empty old value starts from a new object. An unparsable one is logged and
     * replaced by an empty object before the two keys could be added, so "{}" is written.
     */
    final void updateLocalNodes(Context context, String pubId, String oldLocalNodes,
                                String xykey_current_video_thumb_url, String xykey_current_video_url) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();

        JSONObject object = new JSONObject();
        try {
            if (TextUtils.isEmpty(oldLocalNodes)) {
                object = new JSONObject();
            } else {
                object = NBSJSONObjectInstrumentation.init(oldLocalNodes);
            }

            object.put("xykey_current_video_thumb_url", xykey_current_video_thumb_url);
            object.put("xykey_current_video_url", xykey_current_video_url);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        values.put("local_nodes",
                NBSJSONObjectInstrumentation.toString(object));
        String[] args = {pubId};
        resolver.update(BaseProviderUtils.getTableUri("Publish"),
                values, "_id=?", args);
    }

    /**
     * Partial update of the Task row for a publish id. Only non-null arguments become columns, so
     * callers pass null to leave a column as it is. Most callers pass the step as progress1 and
     * 100 as progress2.
     */
    final void updateTask(Context context, String user, Integer step, Integer state,
                          Integer progress1, Integer progress2, Integer retry) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        if (null != step) {
            values.put("step", step);
        }
        if (null != state) {
            values.put("state", state);
        }
        if (null != progress1) {
            values.put("progress_1", progress1);
        }
        if (null != progress2) {
            values.put("progress_2", progress2);
        }
        if (null != retry) {
            values.put("retry", retry);
        }

        // An all-null call sets nothing, so the provider is not called at all.
        if (0 == values.size()) {
            return;
        }

        String[] args = {user, String.valueOf(1)};
        resolver.update(BaseProviderUtils.getTableUri("Task"), values,
                "user_data=? AND main_type=?", args);
    }

    private String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Returns the first "files" entry whose "type" equals the given type, as a JSON string. It
     * returns null when no entry matches or the nodes fail to parse, which is why callers test the
     * result with TextUtils.isEmpty.
     */
    String findFileNode(int type, String nodes) {
        try {
            JSONObject object = NBSJSONObjectInstrumentation.init(nodes);
            JSONArray files = object.getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                int nodeType = file.optInt(TYPE_KEY, -1);
                if (type == nodeType) {
                    return NBSJSONObjectInstrumentation.toString(file);
                }
            }
        } catch (Throwable ex) {
            return null;
        }

        return null;
    }

    /**
     * Builds a new nodes JSON holding only "id" and the entries of other types, so any other
     * top-level keys are dropped. On any failure, such as a missing "id", the input is returned
     * unchanged.
     */
    final String removeFileNode(int type, String nodes) {
        try {
            JSONObject object = NBSJSONObjectInstrumentation.init(nodes);
            JSONArray files = object.getJSONArray("files");
            JSONArray remainFiles = new JSONArray();

            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                int nodeType = file.optInt(TYPE_KEY, -1);
                if (type != nodeType) {
                    remainFiles.put(file);
                }
            }

            JSONObject result = new JSONObject();
            result.put("id", object.get("id"));
            result.put("files", remainFiles);
            return NBSJSONObjectInstrumentation.toString(result);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return nodes;
    }

    /**
     * Uploads the file for one file step, using the settings in that type's node. The outcome goes
     * to FileUploadListener.
     */
    private void startUpload(final Context context, final int currentStep,
                             final String pubId, final String filename, final int type, String nodes) {
        // One uploader per publish id: a second start while it runs (resume or retry) leaves it
        // be, since uploadTasks can hold only one and stop reaches only that one.
        if (uploadTasks.containsKey(pubId)) {
            return;
        }
        try {
            String fileInfo = findFileNode(type, nodes);
            if (!TextUtils.isEmpty(fileInfo)) {
                JSONObject object = NBSJSONObjectInstrumentation.init(fileInfo);
                // Marks the step active with state 196608 before creating the uploader.
                updateTask(context, pubId, currentStep, 196608, currentStep, 100, null);

                UploadTaskInfo task = createUploader(context, filename, object);

                // The listener and the uploadTasks entry are set before upload() starts, so that a
                // stop arriving mid-upload finds the uploader. The PrjID extra carries the publish
                // id.
                if (null != task.fileUpload) {
                    FileUploadListener fileUploadListener = new FileUploadListener(this, currentStep, filename, pubId,
                            context, type, nodes);
                    task.fileUpload.setUploadListener(fileUploadListener);
                    uploadTasks.put(pubId, task);

                    HashMap map = new HashMap();
                    map.put(PROJECT_ID_KEY, pubId);
                    task.fileUpload.upload(filename, task.uploadParams, map);
                    return;
                }
                // A missing uploader with an error code other than code0 marks the step with state
                // 65536 and calls TaskSocialMgr.starTask. Causes include a missing file, a null
                // node or an unknown server type. createUploader returns code0 without an uploader
                // when uploadFlag is -1 or 3, and that case falls through to skip the step.
                if (ErrorCode.code0 != task.errorCode) {
                    updateTask(context, pubId, currentStep, 65536, currentStep, null, null);
                    TaskSocialMgr.starTask(context, 0);
                    return;
                }
            }
        } catch (Throwable ex) {
            // Exceptions, such as an unparsable node, are handled the same way as an uploader
            // error.
            ex.printStackTrace();
            updateTask(context, pubId, currentStep, 65536, currentStep, null, null);
            TaskSocialMgr.starTask(context, 0);
            return;
        }

        // no node for this file type, or the file is already uploaded: skip to the next step
        int step = nextStep(currentStep);
        // Example: from STEP_UPLOAD_THUMB (15) the task moves to 20 and re-enters the router
        // through VideoUploadMgr. progress_2 is left as stored.
        updateTask(context, pubId, step, 196608, step, null, null);

        VideoUploadMgr.startUpload(context, pubId);
    }

    /**
     * Returns the "retry" column of the Task row, or 0 when there is no row or the query fails.
     */
    final int getRetryCount(Context context, String pubId) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        int retryCount = 0;

        try {
            String[] args = {pubId, String.valueOf(1)};
            cursor = resolver.query(BaseProviderUtils.getTableUri("Task"), null,
                    "user_data=? AND main_type=?", args,
                    null);
            if (cursor.moveToNext()) {
                retryCount = cursor.getInt(cursor.getColumnIndex("retry"));
            }
        } catch (Throwable ex) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return retryCount;
    }

    /**
     * Result of createUploader. fileUpload is non-null only for serverType 2 or 4 with an existing
     * local file. The same object is kept in uploadTasks while the upload runs.
     */
    private static class UploadTaskInfo {
        ErrorCode errorCode;
        HashMap<String, Object> uploadParams;
        AbstractHttpFileUpload fileUpload;
    }

    /**
     * Chooses an uploader from a file node. serverType 2 gives QiniuFileUpload; 4 gives
     * AliyunFileUpload plus access key, secret and expiry parameters; any other value gives
     * code990 with no uploader. A null node yields code902 and a missing local file yields
     * code903.
     */
    private static UploadTaskInfo createUploader(Context context, String fileName,
                                                 JSONObject fileInfo) {
        AbstractHttpFileUpload fileUpload = null;
        UploadTaskInfo taskInfo = new UploadTaskInfo();
        try {
            if (null == fileInfo) {
                taskInfo.errorCode = ErrorCode.code902;
                return taskInfo;
            }

            int uploadFlag = fileInfo.optInt(TYPE_KEY, -1);
            uploadFlag = fileInfo.optInt("uploadFlag", 0);
            int serverFlag = fileInfo.optInt("serverType", 0);

            // uploadFlag -1 or 3 returns code0 with no uploader. startUpload treats that as a step
            // to skip.
            if (uploadFlag == -1 || uploadFlag == 3) {
                taskInfo.errorCode = ErrorCode.code0;
                return taskInfo;
            }

            if (!FileUtils.isFileExisted(fileName)) {
                taskInfo.errorCode = ErrorCode.code903;
            } else {
                HashMap<String, Object> uploadParams = new HashMap<String, Object>();
                uploadParams.put("AppContext", context);
                // Fields missing from the node become "" through optString rather than null.
                uploadParams.put("DestURL", fileInfo.optString("upHost"));
                uploadParams.put("UploadKey", fileInfo.optString("fileSaveName"));
                uploadParams.put("UploadToken", fileInfo.optString("upToken"));
                uploadParams.put("UploadBucket", fileInfo.optString("bucketName"));
                uploadParams.put("NotifyURL", fileInfo.optString("callbackUrl"));
                uploadParams.put("NotifyBody", fileInfo.optString("callbackBody"));
                uploadParams.put("AUID", "TestUser");
                uploadParams.put("AppVer", com.dordeno.jallarix.common.Utils.getAppVersion(context));

                File tempFolder = new File(CommonConfigure.APP_CACHE_PATH);
                uploadParams.put("PersistancePath", tempFolder.getAbsolutePath());

                // Set before the switch, so only an unknown serverType replaces it.
                taskInfo.errorCode = ErrorCode.code0;

                switch (serverFlag) {
                    case 2:
                        fileUpload = new QiniuFileUpload();
                        break;

                    case 4:
                        uploadParams.put("AccessID", fileInfo.optString("accessKey"));
                        uploadParams.put("AccessSecret", fileInfo.optString("accessSecret"));
                        uploadParams.put("AccessTime", fileInfo.optString("expiry"));
                        fileUpload = new AliyunFileUpload();
                        break;

                    default:
                        taskInfo.errorCode = ErrorCode.code990;
                        break;
                }
                // For code990 the parameters are still stored, but fileUpload stays null.
                taskInfo.uploadParams = uploadParams;
                taskInfo.fileUpload = fileUpload;
            }
        } catch (Exception e) {
        }
        // An exception thrown before any code is set leaves errorCode null. startUpload treats
        // null like any error other than code0.
        return taskInfo;
    }

    /**
     * Returns the "id" field of a nodes JSON, or null when it is missing or the string does not
     * parse.
     */
    private String getNodesId(String extraData) {
        String topicId = null;
        try {
            JSONObject object = NBSJSONObjectInstrumentation.init(extraData);
            topicId = object.getString("id");
        } catch (Throwable ex) {
        }
        return topicId;
    }

    /**
     * Requests server upload nodes for the given files. Each path becomes a buildFileInfo entry,
     * and entries that come back null are skipped. The array is sent as one string inside a
     * single-element list, together with the current nodes id.
     */
    private void applyUploadNodes(Context context, final String pubId,
                                  final SparseArray<String> uploadInfos, int videoDuration,
                                  final String uploadNodes, final int retryCount) {
        JSONArray files = new JSONArray();

        for (int i = 0; i < uploadInfos.size(); i++) {
            int type = uploadInfos.keyAt(i);
            // Width and height are passed as 0 so that they are always read from the file. The
            // row's duration matters only for the video entry, because buildFileInfo zeroes it for
            // the other types.
            JSONObject object = buildFileInfo(uploadInfos.get(type), type, 0, 0, videoDuration);
            if (null != object) {
                files.put(object);
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("id", getNodesId(uploadNodes));
        ArrayList<String> array = new ArrayList<String>();
        array.add(NBSJSONArrayInstrumentation.toString(files));
        bundle.putStringArrayList("files", array);

        UploadNodesObserver observer = new UploadNodesObserver(this, pubId, uploadNodes, retryCount);
        UploadIntentMgr.applyUploadNodes(context, bundle, observer);
    }

    /**
     * Requests a new upload id. UploadStatusObserver handles the reply and carries the publish id
     * and retry count.
     */
    private void applyUploadId(Context context, final String pubId, int retryCount) {
        UploadStatusObserver observer = new UploadStatusObserver(this, pubId, retryCount);
        UploadIntentMgr.applyUploadID(context, observer);
    }
}
