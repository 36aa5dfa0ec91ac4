package com.dordeno.jallarix.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.studio.ProjectItem;
import com.dordeno.jallarix.videoeditor.cache.ClipModel;
import com.dordeno.jallarix.videoeditor.cache.ModelCacheList;
import com.dordeno.jallarix.videoeditor.util.AppContext;
import com.dordeno.jallarix.videoeditor.util.UtilFuncs;
import com.dordeno.jallarix.videoeditor.util.VEOutputSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QTemplateData;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

/**
 * The open editing project: its storyboard in the engine, the models of its clips, and its rows in
 * the provider's Project, Clip and ClipRef tables. One project is open at a time; asking for it
 * when none is open starts a new, empty one.
 */
public class ProjectMgr {
    private static final String TAG = "ProjectMgr";
    private static final String PROJECT_FILE_PREFIX = "VS";
    private static ProjectMgr sInstance;

    private ProjectItem mCurrentProject;

    public static synchronized ProjectMgr getInstance() {
        if (sInstance == null) {
            sInstance = new ProjectMgr();
        }
        return sInstance;
    }

    private static Context getContext() {
        JallaRixApp app = JallaRixApp.getInstance();
        return app == null ? null : app.getApplicationContext();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The open project. When none is open a new one is started: an empty storyboard on the app's
     * engine and a Project row. Null when there is no engine to build it on.
     */
    public synchronized ProjectItem getCurrentProjectItem() {
        if (mCurrentProject == null) {
            mCurrentProject = createProject();
        }
        return mCurrentProject;
    }

    private ProjectItem createProject() {
        JallaRixApp app = JallaRixApp.getInstance();
        QEngine engine = app == null ? null : app.getmAppContext().getmVEEngine();
        if (engine == null) {
            return null;
        }
        QStoryboard storyboard = new QStoryboard();
        if (storyboard.init(engine, null) != 0) {
            storyboard.unInit();
            return null;
        }
        String dir = (CommonConfigure.APP_DATA_PATH != null ? CommonConfigure.APP_DATA_PATH
                : CommonConfigure.APP_DATA_PATH_INNER) + "projects" + File.separator;
        FileUtils.createMultilevelDirectory(dir);
        DataItemProject data = new DataItemProject();
        data.strPrjURL = dir + PROJECT_FILE_PREFIX
                + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())
                + VEOutputSettings.DEFAULT_PROJECT_FILE_EXT;
        data.strCreateTime = now();
        data.strModifyTime = data.strCreateTime;

        ProjectItem item = new ProjectItem();
        item.mStoryBoard = storyboard;
        item.mClipModelCacheList = new ModelCacheList<ClipModel>();
        item.mProjectDataItem = data;
        updateDB(data);
        return item;
    }

    public QStoryboard getCurrentStoryBoard() {
        ProjectItem item = getCurrentProjectItem();
        return item == null ? null : item.mStoryBoard;
    }

    /** The Project row id of the open project, or -1. */
    public int getCurProjectID() {
        ProjectItem item = getCurrentProjectItem();
        return item == null ? -1 : item.mProjectDataItem._id;
    }

    /**
     * Adds a file as a clip of the open project at insertPosition, trimmed to params (when its end
     * is after its start), with the background music, lyrics and diva (face template) effects
     * given (divaPath feeds the first diva template, divaName the second). timeScale is the speed the clip was recorded at; the recording already has it, so it
     * is not applied again. pipItem is kept by the caller's save requests and not used here. With
     * bSaveProject the Project row is updated at once.
     */
    public void addClipToCurrentProject(String filePath, AppContext appContext, int insertPosition,
                                        ClipParamsData params, float timeScale, DataMusicItem musicItem,
                                        DataLyricsItem lyricsItem, DataPIPIItem pipItem, boolean bSaveProject,
                                        String divaName, String divaPath, QTemplateData[] divaTemplates) {
        ProjectItem item = getCurrentProjectItem();
        QEngine engine = appContext == null ? null : appContext.getmVEEngine();
        if (item == null || engine == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        QClip clip = UtilFuncs.createClip(filePath, engine);
        if (clip == null) {
            LogUtils.e(TAG, "addClipToCurrentProject: cannot open " + filePath);
            return;
        }
        if (params != null && params.mEndPos > params.mStartPos) {
            QRange trimRange = new QRange();
            trimRange.set(0, params.mStartPos);
            trimRange.set(1, params.mEndPos - params.mStartPos);
            clip.setProperty(12318, trimRange);
        }
        if (musicItem != null && !TextUtils.isEmpty(musicItem.filePath)) {
            UtilFuncs.setClipBGMMusic(engine, clip, musicItem.filePath, 0, -1, 0, -1, 100);
        }
        if (lyricsItem != null) {
            UtilFuncs.setClipLyrics(engine, clip, lyricsItem);
        }
        if (divaTemplates != null) {
            UtilFuncs.setDivaEffect(engine, clip, divaPath, divaName, divaTemplates, appContext);
        }
        if (UtilFuncs.insertClip(item.mStoryBoard, clip, insertPosition) != 0) {
            clip.unInit();
            return;
        }
        item.mProjectDataItem.iPrjClipCount = item.mStoryBoard.getClipCount();
        item.mProjectDataItem.iPrjDuration = item.mStoryBoard.getDuration();
        item.mProjectDataItem.iIsModified = 1;
        if (bSaveProject) {
            updateDB(item.mProjectDataItem);
        }
    }

    /** Applies an effect template, with the given configuration, to the clip at clipIndex. */
    public void applyEffect(int clipIndex, String effectPath, int configureIndex) {
        QStoryboard storyboard = getCurrentStoryBoard();
        if (storyboard != null) {
            UtilFuncs.applyEffect(storyboard, clipIndex, effectPath, configureIndex, false);
        }
    }

    /** Records a clip in the Clip table (once per file) and links it to the open project. */
    public void clipInsert(DataItemClip clipItem) {
        Context context = getContext();
        if (context == null || clipItem == null || TextUtils.isEmpty(clipItem.strClipURL)) {
            return;
        }
        int clipId = getClipID(clipItem.strClipURL);
        if (clipId <= 0) {
            ContentValues values = new ContentValues();
            values.put("url", ComUtil.getAppDataRelativePath(clipItem.strClipURL));
            values.put("latitude", clipItem.dClipLatitude);
            values.put("longitude", clipItem.dClipLongitude);
            values.put("poi", clipItem.strPOI);
            values.put("city", clipItem.strClipCity);
            values.put("province", clipItem.strProvince);
            values.put("country", clipItem.strCountry);
            values.put("time", clipItem.strCreateTime);
            clipId = parseId(context.getContentResolver().insert(BaseProviderUtils.getTableUri("Clip"), values));
        }
        int projectId = getCurProjectID();
        if (clipId > 0 && projectId > 0) {
            updateClipReference(projectId, clipId, true);
        }
    }

    /** The Clip table id of a file, or -1. */
    public int getClipID(String filePath) {
        Context context = getContext();
        if (context == null || TextUtils.isEmpty(filePath)) {
            return -1;
        }
        int clipId = -1;
        Cursor cursor = context.getContentResolver().query(BaseProviderUtils.getTableUri("Clip"),
                new String[]{"_id"}, "url = ?", new String[]{ComUtil.getAppDataRelativePath(filePath)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                clipId = cursor.getInt(0);
            }
            cursor.close();
        }
        return clipId;
    }

    /** Links (bAdd) or unlinks a clip and a project in the ClipRef table. */
    public void updateClipReference(int projectId, int clipId, boolean bAdd) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Uri uri = BaseProviderUtils.getTableUri("ClipRef");
        if (bAdd) {
            ContentValues values = new ContentValues();
            values.put("prj_id", projectId);
            values.put("clip_id", clipId);
            context.getContentResolver().insert(uri, values);
        } else {
            context.getContentResolver().delete(uri, "prj_id = ? AND clip_id = ?",
                    new String[]{String.valueOf(projectId), String.valueOf(clipId)});
        }
    }

    /**
     * Writes a project's record to the Project table: a new row when it has none yet (its _id is
     * then set), else an update of its row. Paths are stored relative to the app data dir.
     */
    public void updateDB(DataItemProject data) {
        Context context = getContext();
        if (context == null || data == null) {
            return;
        }
        data.strModifyTime = now();
        ContentValues values = new ContentValues();
        values.put("title", data.strPrjTitle);
        values.put("url", ComUtil.getAppDataRelativePath(data.strPrjURL));
        values.put("export_url", ComUtil.getAppDataRelativePath(data.strPrjExportURL));
        values.put("clip_count", data.iPrjClipCount);
        values.put("duration", data.iPrjDuration);
        values.put("gps_accuracy", data.iPrjGpsAccuracy);
        values.put("latitude", data.dPrjLatitude);
        values.put("longitude", data.dPrjLongitude);
        values.put("address", data.strPrjAddress);
        values.put("addressDetail", data.strPrjAddressDetail);
        values.put("thumbnail", ComUtil.getAppDataRelativePath(data.strPrjThumbnail));
        values.put("version", data.strPrjVersion);
        values.put("create_time", data.strCreateTime);
        values.put("modify_time", data.strModifyTime);
        values.put("is_deleted", data.iIsDeleted);
        values.put("is_modified", data.iIsModified);
        values.put("streamWitth", data.streamWidth);
        values.put("streamHeight", data.streamHeight);
        values.put("effectID", data.usedEffectTempId);
        values.put("editCode", data.editStatus);
        values.put("cameraCode", data.iCameraCode);
        values.put("video_desc", data.strVideoDesc);
        values.put("extras", data.strExtra);
        values.put("duration_limit", data.nDurationLimit);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = BaseProviderUtils.getTableUri("Project");
        if (data._id <= 0) {
            data._id = parseId(resolver.insert(uri, values));
        } else {
            resolver.update(uri, values, "_id = ?", new String[]{String.valueOf(data._id)});
        }
    }

    private static int parseId(Uri uri) {
        if (uri == null) {
            return -1;
        }
        try {
            return Integer.parseInt(uri.getLastPathSegment());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Discards the open project: its storyboard, its Project row and clip links, and its files.
     * The next request for the current project starts a new one.
     */
    public synchronized void delCurPrj() {
        ProjectItem item = mCurrentProject;
        mCurrentProject = null;
        if (item == null) {
            return;
        }
        if (item.mStoryBoard != null) {
            item.mStoryBoard.unInit();
        }
        Context context = getContext();
        int projectId = item.mProjectDataItem._id;
        if (context != null && projectId > 0) {
            String[] args = new String[]{String.valueOf(projectId)};
            context.getContentResolver().delete(BaseProviderUtils.getTableUri("ClipRef"), "prj_id = ?", args);
            context.getContentResolver().delete(BaseProviderUtils.getTableUri("Project"), "_id = ?", args);
        }
        deleteProjectRelatedFiles(item.mProjectDataItem.strPrjURL);
    }

    /** Deletes a project file and the extra-info and thumbnail files named after it. */
    public static void deleteProjectRelatedFiles(String projectPath) {
        if (TextUtils.isEmpty(projectPath)) {
            return;
        }
        FileUtils.deleteFile(projectPath);
        int dot = projectPath.lastIndexOf('.');
        String base = dot > projectPath.lastIndexOf(File.separatorChar) ? projectPath.substring(0, dot) : projectPath;
        FileUtils.deleteFile(base + VEOutputSettings.DEFAULT_PROJECT_EXTRA_INFO_EXT);
        FileUtils.deleteFile(base + VEOutputSettings.DEFAULT_PROJECT_THUMBNAIL_EXT);
    }
}
