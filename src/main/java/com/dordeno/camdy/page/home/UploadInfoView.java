/*
 * Drives one video upload shown in a progress card. startUpload begins with an export painted by
 * updateExportProgress, and doUpload inserts a Publish row and a Task row into the content
 * provider and starts the task. When tracking, show registers a TaskObserver on the Task table
 * whose changes post MSG_PROGRESS to a main-looper handler, which re-reads progress_1 and
 * repaints. At 100% the observer is removed, a one-shot finish animation plays, and a second later
 * the Publish row is read back to hand the video id and URLs to the UploadListener. Cancel stops
 * the export or the publish, hides the card and calls onCancel.
 */
package com.dordeno.camdy.page.home;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.UmengVideoInfo;
import com.dordeno.camdy.widget.RoundedTextView;
import com.dordeno.socialframework.commonservice.UploadIntentMgr;
import com.dordeno.socialframework.productservice.VideoUploadMgr;
import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.baseservice.TaskSocialMgr;
import com.dordeno.jallarix.common.DataItemProject;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.ui.widgets.RoundProgressBar;
import com.dordeno.jallarix.videoeditor.simpleedit.ProjectExportVideoMgr;
import com.dordeno.jallarix.videoeditor.util.EngineUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;

public class UploadInfoView extends RelativeLayout implements View.OnClickListener {

    private final static String TAG = "UploadInfoView";

    /**
     * Message codes handled by UploadHandler; MSG_FINISH is sent delayed from the MSG_PROGRESS
     * branch.
     */
    private static final int MSG_EXPORT_COMPLETE = 0x1001;
    private static final int MSG_PROGRESS = 0x1002;
    private static final int MSG_FINISH = 0x1003;
    private static final int MSG_HIDE = 0x1004;

    /**
     * Worked numbers: tracked export progress 50 paints 50*10/100 = 5, upload progress 50 paints
     * 50*90/100+10 = 55, and upload 100 paints exactly 100.
     */
    private static final int PROGRESS_SCALE = 90;
    private static final int PROGRESS_OFFSET = 10;

    private RoundProgressBar progressBar;
    private ProgressBar loadingBar;
    private ImageView iconView;
    private TextView uploadText, progressText;
    private RoundedTextView cancelButton;
    private TaskObserver taskObserver;
    private UploadListener listener;
    private DataItemProject projectItem;
    private ProjectExportVideoMgr exportMgr;
    Context mContext;

    private AnimationDrawable finishAnim;
    /**
     * UploadHandler binds to the main looper, so observer callbacks and the delayed finish step
     * touch views on the UI thread.
     */
    Handler mHandler = new UploadHandler(this);
    private TaskData taskInfo = new TaskData();
    private String uploadingText = "";

    /**
     * -1 means no tracked task; TaskObserver drops changes while it holds -1, and uninit resets it
     * so notifications after completion are ignored.
     */
    long taskId = -1;
    private long publishId;
    private String videoId, thumbUrl, videoUrl;

    private long topicId = 0;

    /**
     * Set by beginExportFlow; while true, cancelling stops the export instead of the publish, and
     * onPause moves the export to the background.
     */
    boolean isExporting = false;
    /**
     * trackTask decides both whether TaskObserver reacts and whether export progress is squeezed
     * into the first 10%.
     */
    private boolean isPublishing = false, trackTask = false;

    public UploadInfoView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public UploadInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    public UploadInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * initUI registers this for both the card and the cancel button, but only the cancel button
     * acts; taps elsewhere on the card are consumed without effect.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.equals(cancelButton)) {
            cancelUploading();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * listener is called without a null check, so setUploadListener or startUpload must run before
     * the user can cancel.
     */
    private void cancelUploading() {
        if (isExporting) {
            if (exportMgr != null) {
                exportMgr.cancelExport();
            }
        } else {
            cancelPublish(String.valueOf(publishId));
        }
        setVisibility(View.GONE);
        listener.onCancel();
    }

    /**
     * Reads the Publish row for publishId: the remote id from upload_nodes, thumbnail and video
     * URLs from local_nodes. Any Throwable is swallowed, leaving fields at earlier values (null at
     * first), and the listener is still called with whatever was read.
     */
    private void notifyUploadComplete() {

        Cursor cursor = null;
        ContentResolver resolver = mContext.getContentResolver();
        try {
            String whereStr = "_id=?";
            String[] args = new String[] { "" + publishId };
            cursor = resolver.query(BaseProviderUtils.getTableUri("Publish"), null, whereStr, args, null);
            if (cursor.moveToFirst()) {
                String nodesJson = cursor.getString(cursor.getColumnIndex("local_nodes"));
                JSONObject nodesObj = NBSJSONObjectInstrumentation.init(nodesJson);
                String uploadJson = cursor.getString(cursor.getColumnIndex("upload_nodes"));
                videoId = parseUploadId(uploadJson);
                thumbUrl = nodesObj.getString("xykey_current_video_thumb_url");
                videoUrl = nodesObj.getString("xykey_current_video_url");
            }
        } catch (Throwable e) {
            // ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (listener != null) {
            listener.onUploadComplete(videoId, thumbUrl, videoUrl);
        }
    }

    private void initUI() {
        // Attaching to this layout lets the children be found directly on this view.
        LayoutInflater.from(mContext).inflate(R.layout.upload_info_view, this, true);
        progressBar = (RoundProgressBar) findViewById(R.id.upload_progressbar);
        loadingBar = (ProgressBar) findViewById(R.id.progressbar);
        iconView = (ImageView) findViewById(R.id.img_icon);

        uploadText = (TextView) findViewById(R.id.upload_textview);
        progressText = (TextView) findViewById(R.id.progress_textview);

        cancelButton = (RoundedTextView) findViewById(R.id.txt_cancel);
        cancelButton.setOnClickListener(this);

        setVisibility(View.GONE);

        Resources resource = getResources();
        finishAnim = (AnimationDrawable) resource.getDrawable(R.drawable.uploading_finish_anim);
        // One-shot, so the finish animation stops on its last frame instead of looping.
        finishAnim.setOneShot(true);
        setOnClickListener(this);

    }

    public void startExport() {
        uploadingText = mContext.getResources().getString(R.string.vivasam_str_studio_task_uploading);
        setVisibility(View.VISIBLE);
    }

    /**
     * Listens under the whole Task table URI, descendants included; TaskObserver.onChange filters
     * each change into a MSG_PROGRESS query. uninit unregisters it.
     */
    public void show(long taskId) {
        this.taskId = taskId;
        uploadingText = mContext.getResources().getString(R.string.vivasam_str_studio_task_uploading);
        taskObserver = new TaskObserver(mHandler);
        mContext.getContentResolver().registerContentObserver(BaseProviderUtils.getTableUri("Task"), true, taskObserver);

        setVisibility(View.VISIBLE);
    }

    public void uninit() {
        taskId = -1;
        ContentResolver resolver = mContext.getContentResolver();
        if (taskObserver != null) {
            resolver.unregisterContentObserver(taskObserver);
        }
    }

    /**
     * Returns null only when the provider gives no cursor; a missing row yields a TaskData with
     * progress and userData left at 0. Errors from close are swallowed.
     */
    private TaskData queryTaskData(int taskId) {
        TaskData data = new TaskData();
        Uri uri = BaseProviderUtils.getTableUri("Task");
        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, "_id = ?", new String[] { String.valueOf(taskId) }, "_id desc");
            if (cursor == null) {
                return null;
            }

            if (cursor.moveToFirst()) {
                data.progress = cursor.getInt(cursor.getColumnIndex("progress_1"));
                data.userData = cursor.getInt(cursor.getColumnIndex("user_data"));
            }
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {

            }
        }
        return data;
    }

    /**
     * Returns 0 when the cursor is null or no row matches, so the bar then shows only the 10%
     * export share.
     */
    private int queryUploadProgress(long taskId) {
        int progress = 0;
        Uri uri = BaseProviderUtils.getTableUri("Task");
        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, "_id = ?", new String[] { String.valueOf(taskId) }, "_id desc");
            if (cursor == null) {
                return 0;
            }

            if (cursor.moveToFirst()) {
                progress = cursor.getInt(cursor.getColumnIndex("progress_1"));
            }
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {

            }
        }
        return progress;
    }

    public void updateExportProgress(int progress) {
        // Tracked, the export fills only the first PROGRESS_OFFSET percent under the uploading
        // label with cancel shown; untracked, raw 0 to 100 export progress is shown as generating
        // and cancel is hidden.
        if (trackTask) {
            progress = progress * PROGRESS_OFFSET / 100;
            progressBar.setProgress(progress);
            uploadText.setText(getResources().getString(R.string.vivasam_str_studio_task_uploading));
            progressText.setText(progress + "%");
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            progressBar.setProgress(progress);
            uploadText.setText(getResources().getString(R.string.vivasam_str_studio_task_generating));
            progressText.setText(progress + "%");
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the listener, project and topic for the later doUpload; canUploadDirectly returns
     * false, so this always goes through beginExportFlow.
     */
    public void startUpload(UploadListener listener, DataItemProject item, long topicId, boolean track) {
        trackTask = track;
        this.listener = listener;
        this.projectItem = item;
        this.topicId = topicId;
        iconView.setImageResource(R.drawable.uploading);

        if (canUploadDirectly()) {
            doUpload(track);
        } else {
            beginExportFlow();
        }
    }

    private boolean canUploadDirectly() {
        return false;
    }

    /**
     * Inserts a Publish row from the project fields, then a Task row pointing at it, and starts
     * that task. The local taskId shadows the field, which only show sets when track is true;
     * untracked uploads run with no observer.
     */
    public void doUpload(boolean track) {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("project_title", projectItem.strPrjTitle);
        values.put("video_duration", projectItem.iPrjDuration);
        values.put("video_thumbnail_url", projectItem.strPrjThumbnail);
        values.put("video_local_url", projectItem.strPrjExportURL);
        values.put("video_desc", projectItem.strVideoDesc);

        values.put("local_nodes", buildLocalNodes(String.valueOf(topicId)));

        Uri publishUri = resolver.insert(BaseProviderUtils.getTableUri("Publish"), values);
        // Kept in the field so notifyUploadComplete and cancelPublish can later find this Publish
        // row.
        publishId = ContentUris.parseId(publishUri);
        long taskId = insertTask(publishId);
        TaskSocialMgr.starTask(mContext, taskId);

        if (track) {
            show(taskId);
        }
    }

    /**
     * Stores the topic id as a string; returns an empty string if the put throws.
     */
    private String buildLocalNodes(String topicId) {

        JSONObject nodesObj = new JSONObject();
        try {
            nodesObj.put("xykey_current_video_topic_id", topicId);
        } catch (Throwable e) {
            return "";
        }
        return NBSJSONObjectInstrumentation.toString(nodesObj);
    }

    /**
     * user_data carries the publish id as text and json_todo names the social action, method and
     * publish id. A JSONException is only printed, leaving json_todo partial. Returns 0 when the
     * insert gives no URI.
     */
    private long insertTask(long publishId) {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("main_type", 1);
        values.put("sub_type", 0);
        values.put("state", 0);
        values.put("user_data", String.valueOf(publishId));

        JSONObject todoObj = new JSONObject();
        try {
            todoObj.put("social_action", "action.video.upload");
            todoObj.put("social_method", "v.upload.start");
            todoObj.put("publish_id", publishId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        values.put("json_todo", NBSJSONObjectInstrumentation.toString(todoObj));

        Uri taskUri = resolver.insert(BaseProviderUtils.getTableUri("Task"), values);
        return taskUri ==null ?0l:ContentUris.parseId(taskUri);
    }

    /**
     * isExporting is set before the manager exists so a cancel or pause arriving now takes the
     * export branch; startExport then shows the card.
     */
    private void beginExportFlow() {
        isExporting = true;
        initExportMgr(new ExportResultListener(this));
        startExport();
    }

    /**
     * Static and holding only a weak reference, so queued or delayed messages do not keep a
     * detached view alive; once the view is collected, messages are dropped.
     */
    private static class UploadHandler extends Handler {

        final WeakReference<UploadInfoView> viewRef;

        public UploadHandler(UploadInfoView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<UploadInfoView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            UploadInfoView thisClass = viewRef.get();
            if (thisClass == null) {
                return;
            }

            switch (msg.what) {
            case MSG_EXPORT_COMPLETE:
                if (thisClass.listener != null) {
                    thisClass.listener.onExportComplete();
                }
                break;
            case MSG_PROGRESS:
                // Drops any queued duplicate so one query serves a burst of task changes.
                removeMessages(MSG_PROGRESS);

                int uploadProgress = thisClass.queryUploadProgress(thisClass.taskId);
                LogUtils.i(TAG, " === uploadProgress " + uploadProgress);
                LogUtils.i(TAG, " === thisClass.mIsDoingPushlish " + thisClass.isPublishing);

                // The first 10% belongs to export, the upload fills the remaining 90%
                uploadProgress = uploadProgress * PROGRESS_SCALE / 100 + PROGRESS_OFFSET;

                thisClass.progressBar.setProgress(uploadProgress);
                thisClass.uploadText.setText(thisClass.uploadingText);
                thisClass.progressText.setText(uploadProgress + "%");
                thisClass.cancelButton.setVisibility(View.VISIBLE);

                // Cancel is greyed and disabled from raw upload progress 90 (90*90/100+10 = 91);
                // raw 89 gives 90 and stays clickable.
                if (uploadProgress > 90) {
                    thisClass.cancelButton.setClickable(false);
                    thisClass.cancelButton.setTextColor(Color.GRAY);
                } else {
                    thisClass.cancelButton.setClickable(true);
                    thisClass.cancelButton.setTextColor(Color.BLACK);
                }

                // Only raw progress 100 reaches 100 here (99 maps to 99). The observer is removed
                // first so further task changes are ignored, and MSG_FINISH follows one second
                // later, after the finish animation has started.
                if (uploadProgress == 100) {

                    thisClass.iconView.setImageDrawable(thisClass.finishAnim);
                    thisClass.cancelButton.setText(R.string.vs_str_com_finish);
                    thisClass.loadingBar.setVisibility(View.GONE);
                    thisClass.progressBar.setVisibility(View.GONE);

                    thisClass.uninit();
                    thisClass.finishAnim.start();
                    sendEmptyMessageDelayed(MSG_FINISH, 1000);
                }
                break;
            case MSG_FINISH:
                thisClass.notifyUploadComplete();
                break;
            case MSG_HIDE:
                thisClass.setVisibility(View.GONE);
                break;
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Inner class reading the view's mHandler, trackTask and taskId; its callbacks run on
     * mHandler's main looper.
     */
    private class TaskObserver extends ContentObserver {

        public TaskObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (mHandler != null && trackTask && taskId != -1) {
                mHandler.removeMessages(MSG_PROGRESS);
                mHandler.sendEmptyMessage(MSG_PROGRESS);
            }
        }
    }

    /**
     * Logs an analytics event with the edit settings held by UmengVideoInfo plus the file's frame
     * rate and bitrate; both stay 0 when the engine returns no video info.
     */
    final void reportVideoInfo(String path) {
        int fps = 0;
        long bitrate = 0;

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("filter", UmengVideoInfo.getInstance().getFilterName());
        String strBeauty = "" + UmengVideoInfo.getInstance().getBeautyLevel();
        param.put("beauty", strBeauty);
        String strClips = "" + UmengVideoInfo.getInstance().getClipCount();
        param.put("clips", strClips);

        String music = UmengVideoInfo.getInstance().getMusicName();
        param.put("music", music);
        String fx = UmengVideoInfo.getInstance().getFXName();
        param.put("frame sticker", fx);
        String strStickerNum = "" + UmengVideoInfo.getInstance().getPreviewStickerCount();
        param.put("num of stickers", strStickerNum);

        QEngine engine = JallaRixApp.mAppContext.getmVEEngine();
        QVideoInfo qVideoInfo = QUtils.getVideoInfo(engine, path);
        if (qVideoInfo != null) {
            // property 9 is the frame rate, property 10 the bitrate
            fps = qVideoInfo.get(9);
            bitrate = qVideoInfo.get(10);
        }
        // A video format value of 2 sets the hardware-encoding flag passed with the bitrate to
        // getUmengBitrate.
        boolean isHwEnc = EngineUtils.getVideoFormat(engine, path) == 2;
        param.put("fps", "" + fps);
        param.put("bitrate", "" + UmengVideoInfo.getUmengBitrate(bitrate, isHwEnc));

        UserBehaviorLog.onKVObject(mContext, "Video_Info", param);
    }

    /**
     * The parameter shadows the field; from cancelUploading both hold the same id. The local task
     * and upload are always cancelled, but the remote cancel through UploadIntentMgr runs only
     * when the Publish row yields a non-empty upload id.
     */
    private void cancelPublish(String publishId) {
        finishAnim.stop();

        String uploadId = queryUploadId(publishId);

        TaskSocialMgr.clearTask(mContext, taskId);

        VideoUploadMgr.cancelUpload(mContext, "" + UploadInfoView.this.publishId);
        if (!TextUtils.isEmpty(uploadId)) {
            UploadIntentMgr.cancelUploadVideo(mContext, uploadId, new TaskCancelObserver(this));
        }

    }

    private void initExportMgr(ProjectExportVideoMgr.ExportListener exportListener) {
        exportMgr = new ProjectExportVideoMgr(mContext);
        exportMgr.setExportListener(exportListener);
        exportMgr.init();
    }

    public void onPause() {
        if (isExporting && exportMgr != null) {
            exportMgr.onBackgroundExport();
        }
    }

    /**
     * Returns "" when no row matches or anything throws, and null when the JSON has no usable id.
     */
    private String queryUploadId(String publishId) {
        ContentResolver resolver = mContext.getContentResolver();

        Cursor cursor = null;
        try {
            String whereStr = "_id=?";
            String[] args = new String[] { publishId };
            cursor = resolver.query(BaseProviderUtils.getTableUri("Publish"), null, whereStr, args, null);
            if (cursor.moveToFirst()) {
                String json = cursor.getString(cursor.getColumnIndex("upload_nodes"));
                json = parseUploadId(json);
                return json;
            }
        } catch (Throwable e) {
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Returns null on any Throwable, such as malformed JSON or a missing "id" key.
     */
    private String parseUploadId(String uploadJson) {
        String uploadId = null;
        try {
            JSONObject jsonObj = NBSJSONObjectInstrumentation.init(uploadJson);
            uploadId = jsonObj.getString("id");
        } catch (Throwable e) {
            // ignore
        }
        return uploadId;
    }

    /**
     * onExportComplete comes from MSG_EXPORT_COMPLETE, onCancel from cancelUploading, and
     * onUploadComplete from the MSG_FINISH step, where its arguments may be null if the Publish
     * row could not be read.
     */
    public interface UploadListener {
        void onExportComplete();

        void onCancel();

        void onUploadComplete(String videoId, String thumbUrl, String videoUrl);
    }

    class TaskData {
        public int progress;
        public int userData;
        public String taskName;
        public List<Integer> progressHistory;
    }
}
