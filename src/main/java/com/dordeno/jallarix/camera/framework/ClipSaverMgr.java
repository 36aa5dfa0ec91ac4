/*
 * Collects camera clip save requests in memory and later commits them to the current project on a
 * background thread. Callers add requests to a temporary list, which the music and pip helpers
 * read and edit. saveClipToStoreBoard turns each temporary request into a provisional ClipModel in
 * the project's cache, then takes as many models off the end again, groups the pending requests
 * into batches and queues them, followed by one request carrying the gathered text effects. A
 * single SaveThread takes batches from an unbounded FIFO queue and writes clips or effects through
 * ProjectMgr. initClipSaver must run before saving, and finishing sends an exit request behind
 * queued work and blocks until the thread ends.
 */
package com.dordeno.jallarix.camera.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.common.ClipParamsData;
import com.dordeno.jallarix.common.DataItemClip;
import com.dordeno.jallarix.common.DataLyricsItem;
import com.dordeno.jallarix.common.DataMusicItem;
import com.dordeno.jallarix.common.DataPIPIItem;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.ProjectMgr;
import com.dordeno.jallarix.common.model.LocationInfo;
import com.dordeno.jallarix.studio.ProjectItem;
import com.dordeno.jallarix.videoeditor.cache.ClipModel;
import com.dordeno.jallarix.videoeditor.cache.ModelCacheList;
import com.dordeno.jallarix.videoeditor.util.AppContext;
import com.dordeno.jallarix.videoeditor.util.TextEffectParams;
import com.dordeno.jallarix.videoeditor.util.UtilFuncs;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QTemplateData;
import jallarix.engine.storyboard.QStoryboard;

public class ClipSaverMgr
{
    private static final String TAG = "ClipSaverMgr";

    /**
     * Passed unchanged, with mDivaName and mQTemplateDataArray, to
     * ProjectMgr.addClipToCurrentProject for every clip the save thread stores, so set them before
     * queuing clips.
     */
    private String mDivaPath;

    private String mDivaName;

    private QTemplateData[] mQTemplateDataArray;

    /**
     * Held weakly so this manager does not keep the activity alive.
     */
    private WeakReference<Activity> mActivityRef;

    private long mLastSaveTime = 0;
    /**
     * Requests already mirrored into the clip cache by addRequestToClipCache and waiting to be
     * batched; saveClipToStoreBoard empties it.
     */
    private List<SaveRequest> mPendingRequests = Collections
            .synchronizedList(new ArrayList<SaveRequest>());
    /**
     * Requests recorded since the last save; most query methods look at its last entry, and the
     * pip helpers walk it from the end.
     */
    private List<SaveRequest> mTempSaveRequests = Collections.synchronizedList(new ArrayList<SaveRequest>());
    /**
     * Text effects gathered by addFXInfo; saveClipToStoreBoard copies them into one FX request and
     * clears this list.
     */
    private List<TextEffectParams> mFxInfoList = Collections.synchronizedList(new ArrayList<TextEffectParams>());
    private SaveThread mSaveThread;
    /**
     * Written by the save thread with the first request of the batch it is storing.
     */
    private SaveRequest mCurrentSaveRequest;
    /**
     * Read by the save thread after each queue take, so a change only applies from the next batch
     * on; waitDone raises it to the urgent-audio level before waiting.
     */
    private int mThreadPriority = android.os.Process.THREAD_PRIORITY_DEFAULT;
    private Context mContext = null;
    private ProjectMgr mProjectMgr;
    // 流媒体长宽
    private MSize mStreamSize = null;

    private boolean mSaveToStoryBoard = true;
    /**
     * Set by the save thread only while storeClip runs; isBusy combines it with the queue size.
     */
    private boolean mIsStoring = false;
    /**
     * Set by deleteLastClip and reset by the next addTempSaveRequest; both branches there append
     * the request, so the flag has no other effect.
     */
    private boolean mSkipNextAdd = false;

    /**
     * 构造函数
     */
    public ClipSaverMgr(Activity activity)
    {
        mActivityRef = new WeakReference<Activity>(activity);
        // Keeps the application context rather than the activity itself.
        mContext = activity.getApplicationContext();
        mProjectMgr = ProjectMgr.getInstance();
        // init has an empty body, so no save thread exists yet; initClipSaver must be called
        // before saving.
        init();
    }

    public void setDiva(String mDivaPath, String mDivaName) {
        this.mDivaPath = mDivaPath;
        this.mDivaName = mDivaName;
    }

    public void setmQTemplateData(QTemplateData[] mQTemplateDataArray) {
        this.mQTemplateDataArray = mQTemplateDataArray;
    }

    // 初始化
    public void init()
    {

    }

    /**
     * 初始化ClipSaverMgr实例
     */
    public void initClipSaver()
    {
        // The SaveThread constructor starts the thread, so it is waiting on its queue as soon as
        // this returns.
        mSaveThread = new SaveThread();
    }

    /**
     * 结束ClipSaverMgr实例
     */
    public void finishClipSaver()
    {
        if (mSaveThread != null)
        {
            // Blocks the caller until the thread has stored every batch queued before the exit
            // request.
            mSaveThread.finish();
            mSaveThread = null;
        }
    }

    /**
     * Groups the requests that travel to the save thread as one queue element.
     */
    class RequestBatch {
        private List<SaveRequest> requests;

        public RequestBatch() {
            requests = new ArrayList<SaveRequest>();
        }

        public List<SaveRequest> getRequests() {
            return requests;
        }

        public void setRequests(List<SaveRequest> requests) {
            this.requests = requests;
        }
    }

    /**
     * 将当前保存的剪辑存盘
     */
    public void saveClipToStoreBoard(boolean isAdd)
    {
        LogUtils.i(TAG, "saveClipToStoreBoard <---");
        mSaveToStoryBoard = isAdd;
        // Each temp request gets a provisional ClipModel and is appended to mPendingRequests; the
        // temp list is still complete here, so same-path counts cover all of it.
        for (SaveRequest saveRequest : mTempSaveRequests) {
            addRequestToClipCache(saveRequest);
        }

        // Without a ProjectMgr or current project item nothing reaches mPendingRequests, and the
        // temp list and effects are kept for a later call.
        if (mPendingRequests != null && mPendingRequests.size() != 0) {
            ProjectItem curProjectItem = mProjectMgr.getCurrentProjectItem();
            // If the project item or save thread is missing, this block is skipped but both lists
            // are still cleared below, so those requests are dropped without being stored.
            if (curProjectItem != null && mSaveThread != null) {
                if (curProjectItem.mClipModelCacheList != null) {
                    // When the storyboard has a cover, the last cache slot is left alone and the
                    // slot before it is removed instead.
                    boolean bExistCover = UtilFuncs.isCoverExist(mProjectMgr.getCurrentStoryBoard());
                    // One model is taken off the end per pending request, undoing the provisional
                    // inserts and their clip-count increments; the save thread adds the real clips
                    // later. Example: 4 models with a cover and 2 pending requests remove index 2,
                    // then index 1.
                    for (int i = 0; i < mPendingRequests.size(); i++) {
                        int modelCount = curProjectItem.mClipModelCacheList.getCount();
                        if (bExistCover) {
                            modelCount = modelCount - 1;
                        }
                        if (modelCount > 0) {
                            ClipModel model = curProjectItem.mClipModelCacheList.getModel(modelCount - 1);
                            if (model != null) {
                                model.setmClipFilePath(null);
                            }
                            curProjectItem.mClipModelCacheList
                                    .remove(modelCount - 1);
                            curProjectItem.mProjectDataItem.iPrjClipCount--;
                        }
                    }
                }

                // A request without a pipItem forms its own batch; one with a pipItem takes along
                // the directly following requests that also have one. Example: [clip, pipA, pipB,
                // clip] gives [clip], [pipA, pipB], [clip].
                List<RequestBatch> batches = new ArrayList<RequestBatch>();
                while (mPendingRequests.size() > 0) {
                    SaveRequest saveRequest = mPendingRequests.get(0);
                    mPendingRequests.remove(saveRequest);
                    RequestBatch batch = new RequestBatch();
                    batch.getRequests().add(saveRequest);
                    while (mPendingRequests.size() > 0) {
                        SaveRequest request = mPendingRequests.get(0);
                        if (saveRequest.pipItem == null) {
                            break;
                        } else if (saveRequest.pipItem == null || request.pipItem == null) {
                            break;
                        } else {
                            batch.getRequests().add(request);
                            mPendingRequests.remove(request);
                        }
                    }
                    batches.add(batch);
                }

                // The project clip counter rises once per batch, so a batch of two pip requests
                // counts as one clip.
                while (batches.size() > 0) {
                    RequestBatch batch = batches.remove(0);
                    mSaveThread.enqueue(batch.getRequests());
                    if (curProjectItem.mProjectDataItem != null) {
                        curProjectItem.mProjectDataItem.iPrjClipCount++;
                    }
                }
            }
            mPendingRequests.clear();
            mTempSaveRequests.clear();

            // Effects are queued only inside the pending-requests branch, so with nothing pending
            // they stay in mFxInfoList; queued after the clip batches, they are applied once those
            // clips are stored.
            if (mFxInfoList != null && !mFxInfoList.isEmpty() && mSaveThread != null)
            {
                if (mFxInfoList.size() > 0)
                {
                    List<TextEffectParams> listSave = new ArrayList<TextEffectParams>();
                    // The copy goes to the save thread, so mFxInfoList can be cleared and refilled
                    // here without touching it.
                    listSave.addAll(mFxInfoList);
                    mFxInfoList.clear();
                    SaveRequest srTemp = new SaveRequest();
                    srTemp.nSaveRequestType = SaveRequest.SAVE_REQUEST_TYPE_FX;
                    srTemp.objExtInfo = listSave;

                    List<SaveRequest> list = new ArrayList<SaveRequest>();
                    list.clear();
                    list.add(srTemp);
                    mSaveThread.enqueue(list);
                }
                LogUtils.i(TAG, "saveClipToStoreBoard --->");
            }
        }
    }

    /**
     * 添加临时保存的Clip信息
     */
    public void addTempSaveRequest(SaveRequest saveRequest)
    {
        // Null requests and empty or reversed ranges are ignored, e.g. startPos 2000 with endPos
        // 2000 adds nothing.
        if (saveRequest == null || (saveRequest.endPos - saveRequest.startPos) <= 0)
        {
            return;
        }

        // Both branches append the request; the else branch also resets mSkipNextAdd.
        if (mTempSaveRequests.size() != 0 && !mSkipNextAdd)
        {
            mTempSaveRequests.add(saveRequest);
        }
        else
        {
            mSkipNextAdd = false;
            mTempSaveRequests.add(saveRequest);
        }
    }

    /**
     * 判断最后入编辑箱的剪辑是否与指定请求使用相同音乐
     */
    public boolean isSameMusicRequest(SaveRequest saveRequest)
    {
        if (mTempSaveRequests.size() == 0)
        {
            return false;
        }
        int nCnt = mTempSaveRequests.size();
        SaveRequest lastRequest = mTempSaveRequests.get(nCnt - 1);
        // Only the most recent temp request is compared; earlier entries are not searched.
        return isSameMusicItem(lastRequest, saveRequest);
    }

    private boolean isSameMusicItem(SaveRequest lastRequest, SaveRequest saveRequest)
    {
        // All parts must hold: both music items present, the same clip path, the same effect path
        // and the same music file path. As effectFilepath defaults to an empty string, two
        // requests without an effect match on that part.
        if (lastRequest.musicItem != null && saveRequest.musicItem != null &&
                lastRequest.filePath != null && lastRequest.filePath.equals(saveRequest.filePath) &&
                lastRequest.effectFilepath != null && lastRequest.effectFilepath.equals(saveRequest.effectFilepath) &&
                (lastRequest.musicItem.filePath != null && lastRequest.musicItem.filePath
                        .equals(saveRequest.musicItem.filePath)))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Builds a new request running from saveRequest.startPos to lastRequest.endPos, with capture
     * details and effect path from saveRequest and music and lyrics from lastRequest. Example:
     * start 1000 and end 8000 give a 1000 to 8000 range. Fields not copied keep SaveRequest
     * defaults, such as a null pipItem.
     */
    private SaveRequest mergeRequests(SaveRequest saveRequest, SaveRequest lastRequest)
    {
        SaveRequest resequest = new SaveRequest();
        resequest.filePath = saveRequest.filePath;
        resequest.loc = saveRequest.loc;
        resequest.dateTaken = saveRequest.dateTaken;
        resequest.isVideo = saveRequest.isVideo;
        resequest.orientation = saveRequest.orientation;
        resequest.insertPosition = saveRequest.insertPosition;
        resequest.isVirtualFile = saveRequest.isVirtualFile;
        resequest.startPos = saveRequest.startPos;
        resequest.fTimeScale = saveRequest.fTimeScale;

        resequest.musicItem = lastRequest.musicItem;
        resequest.lyricsItem = lastRequest.lyricsItem;
        resequest.endPos = lastRequest.endPos;
        resequest.effectFilepath = saveRequest.effectFilepath;

        return resequest;
    }

    /**
     * Returns 1 when a ClipModel was added to the cache, otherwise 0.
     */
    private int addRequestToClipCache(SaveRequest saveRequest)
    {
        int ret = 0;
        if (mProjectMgr == null) {
            return ret;
        }
        ProjectItem curProjectItem = mProjectMgr.getCurrentProjectItem();
        if (curProjectItem == null) {
            return ret;
        }
        boolean bExistCover = UtilFuncs.isCoverExist(mProjectMgr.getCurrentStoryBoard());
        ModelCacheList<ClipModel> mClipModelCacheList = curProjectItem.mClipModelCacheList;
        if (mClipModelCacheList != null)
        {
            int nIndex = 0;
            ClipModel clipModel = new ClipModel();

            // Counts every temp entry with this path, including this request and later ones, so
            // two temp requests of the same file both get 2; the count also keys the thumbnail
            // lookup.
            int clipCnt = getSameClipCountOfTempSaveRequest(saveRequest.filePath);

            // 设置ClipModel同名文件计数
            clipModel.setmClipCacheIndex(clipCnt);
            // 设置ClipModel视频路径
            clipModel.setmClipFilePath(saveRequest.filePath);
            // 设置源的类型
            clipModel.setmSrcType(saveRequest.isVideo ? 1 : 2);
            // 设置源的总长度
            clipModel.setmSourceDuration(saveRequest.endPos);
            // 预设特效数目为0
            clipModel.setmEffectCount(0);
            // 预设字幕数目为0
            clipModel.setmTextCount(0);
            // 预设播放偏移位置为0
            clipModel.setmClipSeekPos(0);
            // 设置默认剪辑操作
            clipModel.setmType(1);
            // 设置剪辑有效区
            QRange range = new QRange(saveRequest.startPos, saveRequest.endPos - saveRequest.startPos);
            // 设置空域过渡效果的持续时间
            clipModel.setmTransDuration(0);

            // The range built above starts at startPos with length endPos - startPos, e.g. 500 and
            // 3500 give start 500, length 3000; the source duration was set to endPos.
            clipModel.setmClipRange(range);
            clipModel.setmClipDunbiRange(null);
            if (saveRequest.musicItem != null) {
                clipModel.setMVClip(true);
            }

            // The new clip's index is the model count, one lower when a cover exists, e.g. 5
            // models with a cover give index 4.
            nIndex = mClipModelCacheList.getCount();
            if (bExistCover) {
                nIndex = nIndex - 1;
            }
            clipModel.setmClipIndex(nIndex);
            mClipModelCacheList.insert(clipModel);
            // Ranges and the last clip's transition are refreshed after the insert so later clips
            // line up with the new one.
            mClipModelCacheList.updateStoryBoardRangeForInsert(nIndex);
            UtilFuncs.updateLastClipTransDuration(mClipModelCacheList);
            // 设置缩略图
            if (saveRequest.bMakeClipThumbnail)
            {
                // The thumbnail comes from the cache by path and same-path count; if none is found
                // the model keeps no thumbnail.
                Bitmap tmp = UtilFuncs.loadThumbnailFromCache(saveRequest.filePath, clipCnt);
                if (tmp != null)
                {
                    clipModel.setmThumb(tmp);
                }
            }

            // Raised here and lowered again per pending request in saveClipToStoreBoard.
            curProjectItem.mProjectDataItem.iPrjClipCount++;
            ret = 1;
        }

        // Appended even when the cache list is null, so the request is still saved then, with 0
        // returned.
        mPendingRequests.add(saveRequest);
        return ret;
    }

    /**
     * 清除临时保存的编辑信息
     */
    public void clearRequest()
    {
        LogUtils.e(TAG, "clearRecord, clearRequest enter");
        if (mPendingRequests != null)
        {
            mPendingRequests.clear();
        }

        if (mTempSaveRequests != null)
        {
            mTempSaveRequests.clear();
        }

        if (mFxInfoList != null)
        {
            mFxInfoList.clear();
        }

        // finish blocks until batches already queued are stored, then a fresh idle thread replaces
        // the old one, so queued work is not discarded.
        if (mSaveThread != null) {
            mSaveThread.finish();
            mSaveThread = new SaveThread();
        }
        LogUtils.e(TAG, "clearRecord, clearRequest exit");

    }

    /**
     * 获取同名Clip计数
     */
    public int getSameClipCountOfTempSaveRequest(String strFilePath)
    {
        int iRet = 0;

        if (mTempSaveRequests.size() != 0 && strFilePath != null)
        {
            // Iterating a synchronizedList is not locked by the wrapper, so a concurrent change
            // can throw; any exception is swallowed and the count so far is returned.
            try {
                for (SaveRequest saveRequest : mTempSaveRequests) {
                    if (strFilePath.equals(saveRequest.filePath)) {
                        iRet++;
                    }
                }
            } catch (Exception e) {

            }
        }

        return iRet;
    }

    /**
     * 获取最后的一个音乐编辑Clip信息
     */
    public SaveRequest getLastMusicSaveRequest()
    {
        SaveRequest saveRequest = null;

        int nCnt = mTempSaveRequests.size();

        if (nCnt == 0)
        {
            return saveRequest;
        }

        // Only the last entry is checked; a music request behind a non-music one is not found.
        saveRequest = mTempSaveRequests.get(nCnt - 1);

        if (saveRequest.musicItem == null)
        {
            saveRequest = null;
        }

        return saveRequest;
    }

    /**
     * 移除最后的一个音乐编辑Clip信息
     */
    public void removeLastMusicSaveRequest()
    {
        int nCnt = mTempSaveRequests.size();
        // Removes the last temp entry whether or not it has music.
        if (nCnt != 0)
            mTempSaveRequests.remove(nCnt - 1);
    }

    /**
     * 输入FX相机特效修改信息
     */
    public void addFXInfo(TextEffectParams data)
    {
        mFxInfoList.add(data);
    }

    /**
     * 设置stream大小
     */
    public void setStreamSize(MSize streamSize)
    {
        mStreamSize = streamSize;
    }

    /**
     * 获取最后的一个临时Clip信息
     */
    public SaveRequest getLastTempListSaveRequest()
    {
        int nCnt = mTempSaveRequests.size();

        if (nCnt != 0)
            return mTempSaveRequests.get(nCnt - 1);
        else
            return null;
    }

    /**
     * 删除编辑箱最后Clip
     */
    public void deleteLastClip()
    {
        // Removes from memory when anything is recorded, otherwise from the committed project.
        mSkipNextAdd = true;
        int nCnt = mTempSaveRequests.size();
        if (nCnt != 0)
        {
            mTempSaveRequests.remove(nCnt - 1);
        } else {
            removePrjLastClip();
        }
    }

    public void removePrjLastClip() {
        ProjectItem curProjectItem = mProjectMgr.getCurrentProjectItem();
        if (curProjectItem == null) {
            return;
        }
        ModelCacheList<ClipModel> mClipModelCacheList = curProjectItem.mClipModelCacheList;
        if (mClipModelCacheList == null) {
            return;
        }
        // Scans from the end for the last non-cover model, so a trailing cover is skipped.
        for (int i = mClipModelCacheList.getCount() - 1; i >= 0; i--) {
            ClipModel model = mClipModelCacheList.getModel(i);
            if (model != null && !model.isCover()) {
                // The clip leaves the storyboard first, its file reference is dropped, ranges are
                // updated from its index before removal from the cache, and cache indexes are
                // renumbered last.
                UtilFuncs.deleteClip(curProjectItem.mStoryBoard, model.getmClipIndex());
                opClipRef(model.getmClipFilePath(), false);
                mClipModelCacheList.updateStoryBoardRangeForDelete(model.getmClipIndex());
                mClipModelCacheList.remove(model.getmClipIndex());
                UtilFuncs.updateLastClipTransDuration(mClipModelCacheList);
                mClipModelCacheList.resetClipsCacheIndex();
                // Only one clip is removed per call.
                break;
            }
        }
    }

    private void opClipRef(String filePath, boolean bAdd) {
        if (!TextUtils.isEmpty(filePath)) {
            LogUtils.i(TAG, "filePath:"+filePath+";isInsert:"+bAdd);
            int clipId = mProjectMgr.getClipID(filePath);
            int projId = mProjectMgr.getCurProjectID();

            // The reference is updated only when both ids are positive; otherwise the ids are just
            // logged.
            if (clipId > 0 && projId > 0) {
                mProjectMgr.updateClipReference(projId,clipId,bAdd);
            } else {
                LogUtils.i(TAG, "clipId:"+clipId+";projId:"+projId);
            }
        }
    }

    /**
     * 判断工程是否正在保存
     */
    public boolean isProjectSaving()
    {
        if (mSaveThread != null)
        {
            // False when no save thread exists.
            return mSaveThread.isBusy();
        }
        return false;
    }

    /**
     * 判断最后入编辑箱的剪辑是否记录上一次Pip素材信息
     */
    public boolean isSamePIPRequest(SaveRequest seqRequest)
    {
        if (mTempSaveRequests.size() == 0)
        {
            return false;
        }
        int nCnt = mTempSaveRequests.size();
        SaveRequest lastRequest = mTempSaveRequests.get(nCnt - 1);
        return isSamePipSource(lastRequest, seqRequest);
    }

    private boolean isSamePipSource(SaveRequest lastRequest, SaveRequest seqRequest)
    {
        // Both requests need a pipItem, and they match on sourceIndex only.
        if (lastRequest.pipItem != null && seqRequest.pipItem != null
                && lastRequest.pipItem.sourceIndex == seqRequest.pipItem.sourceIndex)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 获取最后的Pip编辑Clip信息
     */
    public List<SaveRequest> getLastPipSaveRequestList(int index)
    {
        List<SaveRequest> listSaveRequestTemp = new ArrayList<SaveRequest>();
        List<SaveRequest> listSaveRequest = new ArrayList<SaveRequest>();

        SaveRequest saveRequest = new SaveRequest();

        // Walks back over the trailing run of pip requests, keeping those with this source index.
        // Example: [clip, A(0), B(1), C(0)] with index 0 collects C then A.
        for (int i=mTempSaveRequests.size()-1;i>=0;i--)
        {
            saveRequest = mTempSaveRequests.get(i);

            if (saveRequest == null || saveRequest.pipItem == null) {
                // The first entry without a pipItem ends the search, so pip entries before it are
                // ignored.
                break;
            }
            if (saveRequest.pipItem.sourceIndex == index)
            {
                listSaveRequestTemp.add(saveRequest);
            }
        }
        // Reverses the collected entries back to recording order, giving [A, C] for the example
        // above.
        for (int j = listSaveRequestTemp.size()-1; j >= 0; j--) {
            listSaveRequest.add(listSaveRequestTemp.get(j));
        }
        return listSaveRequest;
    }

    /**
     * 获取最后的Pip编辑Clip个数
     */
    public int getPipSaveRequestCount(int index)
    {
        int count = 0;

        SaveRequest saveRequest = new SaveRequest();

        // Unlike the list and duration helpers, this scans every entry and does not stop at
        // non-pip requests.
        for (int i=mTempSaveRequests.size()-1;i>=0;i--)
        {
            saveRequest = mTempSaveRequests.get(i);

            if (saveRequest != null && saveRequest.pipItem != null
                    && saveRequest.pipItem.sourceIndex == index)
            {
                count++;
            }
        }

        return count;
    }

    /**
     * 获取pip源区间总长度
     */
    public int getPipSrcDuration(int index)
    {
        int totalDuration = 0;

        SaveRequest saveRequest = new SaveRequest();

        // Sums range lengths over the trailing pip run for this source. Example: A 0 to 2000 and C
        // 500 to 1500 give 3000.
        for (int i=mTempSaveRequests.size()-1;i>=0;i--)
        {
            saveRequest = mTempSaveRequests.get(i);

            if (saveRequest == null || saveRequest.pipItem == null) {
                break;
            }
            if (saveRequest.pipItem.sourceIndex == index)
            {
                totalDuration += (saveRequest.endPos - saveRequest.startPos);

                LogUtils.i(TAG, "saveRequest.endPos: " + saveRequest.endPos);
                LogUtils.i(TAG, "saveRequest.startPos: " + saveRequest.startPos);
                LogUtils.i(TAG, "duration: " + totalDuration);

            }
        }

        return totalDuration;
    }

    /**
     * 删除Pip编辑Clip
     */
    public void deleteLastPipSaveRequestList()
    {
        // Clears every temp and pending request, not only the pip ones.
        if (mTempSaveRequests != null) {
            mTempSaveRequests.clear();
        }
        if (mPendingRequests != null) {
            mPendingRequests.clear();
        }
    }

    /**
     * 修改pip切换风格模板
     * @param lTemplateID
     */
    public void changePipTemplateId(long lTemplateID)
    {
        SaveRequest saveRequest = new SaveRequest();

        // Every pip entry in the temp list gets the new template id.
        for (int i=mTempSaveRequests.size()-1;i>=0;i--)
        {
            saveRequest = mTempSaveRequests.get(i);

            if (saveRequest != null && saveRequest.pipItem != null)
            {
                saveRequest.pipItem.lTemplateID = lTemplateID;
            }
        }
    }

    /**
     * 更换pip源
     */
    public void swapPipSource() {
        SaveRequest saveRequest = new SaveRequest();

        for (int i=mTempSaveRequests.size()-1;i>=0;i--)
        {
            saveRequest = mTempSaveRequests.get(i);

            if (saveRequest != null && saveRequest.pipItem != null)
            {
                int sourceIndex = saveRequest.pipItem.sourceIndex;
                // Flips source 0 and 1; any other value maps by parity, e.g. 2 becomes 1.
                saveRequest.pipItem.sourceIndex = (sourceIndex+1)%2;
            }
        }
    }

    /**
     * 剪辑存盘信息
     */
    public static class SaveRequest
    {
        /* 剪辑视频存盘 */
        public static final int SAVE_REQUEST_TYPE_CLIP = 0x00;
        /* 相机特效存盘 */
        public static final int SAVE_REQUEST_TYPE_FX = 0x01;
        // PIP存盘
        public static final int SAVE_REQUEST_TYPE_PIP = 0x02;
        /* 退出SaveThread */
        public static final int SAVE_REQUEST_TYPE_EXIT = -1;
        /**
         * The file path.
         */
        public String filePath;
        /**
         * The loc.
         */
        public LocationInfo loc;
        /**
         * The date taken.
         */
        public long dateTaken;
        /**
         * The is video.
         */
        public boolean isVideo;
        /**
         * The orientation.
         */
        public int orientation;
        /**
         * The insert position.
         */
        public int insertPosition;
        /**
         * The is virtual file.
         */
        public boolean isVirtualFile;
        /**
         * The start position.
         */
        public int startPos;
        /**
         * The end position.
         */
        public int endPos;
        /**
         * The f time scale.
         */
        public float fTimeScale;
        /**
         * The is new video clip.
         */
        public boolean isNewVideoClip;

        /**
         * storeClip branches on this value; a batch carrying the exit type ends the save thread.
         */
        public int nSaveRequestType = SAVE_REQUEST_TYPE_CLIP;

        /**
         * For FX requests this holds the List of TextEffectParams to apply.
         */
        public Object objExtInfo = null;

        /**
         * When false, addRequestToClipCache skips the cached thumbnail.
         */
        public boolean bMakeClipThumbnail = true;

        public DataMusicItem musicItem = null;

        public DataLyricsItem lyricsItem = null;

        public int effectConfigureIndex = 0;
        /**
         * Empty by default; storeClip applies an effect only when this is non-empty.
         */
        public String effectFilepath = "";

        /**
         * Non-null marks a pip request; consecutive pip requests are batched together and the pip
         * helpers match on its sourceIndex.
         */
        public DataPIPIItem pipItem = null;
    }

    // 相机后台存盘线程
    private class SaveThread extends Thread
    {

        /**
         * Unbounded FIFO queue; each element is one batch, stored in order.
         */
        private LinkedBlockingQueue<List<SaveRequest>> mRequestQueue =
                new LinkedBlockingQueue<List<SaveRequest>>();

        public SaveThread()
        {
            // Starts in the constructor, so every instance is running once created.
            start();
        }

        public void enqueue(List<SaveRequest> saveRequests)
        {
            try
            {
                // Any throwable is ignored and that batch is lost.
                mRequestQueue.add(saveRequests);
            }
            catch (Throwable t)
            {
                return;
            }
        }

        @Override
        public void run()
        {
            while (true)
            {
                List<SaveRequest> saveRequests = null;
                try
                {
                    // take blocks until a batch arrives; if it throws, saveRequests stays null and
                    // the thread ends.
                    saveRequests = mRequestQueue.take();
                    android.os.Process.setThreadPriority(mThreadPriority);
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
                if (saveRequests == null)
                {
                    return;
                }
                // The batch's first request decides whether the thread exits.
                SaveRequest saveRequest = saveRequests.get(0);
                if (saveRequest == null
                        || saveRequest.nSaveRequestType == SaveRequest.SAVE_REQUEST_TYPE_EXIT)
                {
                    return;
                }
                // Marks the thread busy for isBusy while this batch is stored.
                mIsStoring = true;
                if (saveRequests != null)
                {
                    storeClip(saveRequests);
                }
                mIsStoring = false;
                saveRequests.clear();
            }
        }

        // 等待线程做完所有存盘任务
        private void waitDone()
        {
            // Polls the thread state every 5 ms until it ends; an interrupt stops the wait early.
            mThreadPriority = android.os.Process.THREAD_PRIORITY_URGENT_AUDIO;
            while (getState() != Thread.State.TERMINATED)
            {
                try
                {
                    Thread.sleep(5);
                }
                catch (InterruptedException e)
                {
                    break;
                }
            }
        }

        public void finish()
        {
            // On a thread that has already ended nothing is queued; otherwise the exit request
            // goes behind all pending batches.
            if (getState() != Thread.State.TERMINATED)
            {
                SaveRequest saveRequest = new SaveRequest();
                saveRequest.nSaveRequestType = SaveRequest.SAVE_REQUEST_TYPE_EXIT;
                List<SaveRequest> listRequest = new ArrayList<SaveRequest>();
                listRequest.add(saveRequest);
                enqueue(listRequest);
                waitDone();
            }
        }

        /**
         * Stores the specified clip on a separate thread; <br/>
         * called by a dedicated thread.
         */
        private void storeClip(List<SaveRequest> records)
        {
            LogUtils.i(TAG, "storeClip <---");
            // The batch's first request decides the type and supplies the data stored.
            SaveRequest record = records.get(0);
            mCurrentSaveRequest = record;
            if (mCurrentSaveRequest.nSaveRequestType == SaveRequest.SAVE_REQUEST_TYPE_CLIP)
            {
                AppContext appContext = JallaRixApp.getInstance().getmAppContext();
                // Built before the cover shift, so the DataItemClip records the unshifted insert
                // position.
                DataItemClip clipitem = buildClipItem(mCurrentSaveRequest);
                boolean bExistCover = UtilFuncs.isCoverExist(mProjectMgr.getCurrentStoryBoard());
                if (bExistCover) {
                    // The shift is written into the request, e.g. a cover turns position 3 into 4
                    // for both the clip insert and the effect.
                    mCurrentSaveRequest.insertPosition = mCurrentSaveRequest.insertPosition + 1;
                }
                mProjectMgr.addClipToCurrentProject(mCurrentSaveRequest.filePath, appContext,
                        mCurrentSaveRequest.insertPosition, new ClipParamsData(
                                mCurrentSaveRequest.startPos, mCurrentSaveRequest.endPos),
                        mCurrentSaveRequest.fTimeScale, mCurrentSaveRequest.musicItem,
                        mCurrentSaveRequest.lyricsItem, mCurrentSaveRequest.pipItem,
                        false,mDivaName,mDivaPath,mQTemplateDataArray);
                if (!TextUtils.isEmpty(mCurrentSaveRequest.effectFilepath)) {
                    // The effect goes onto the clip at the shifted position using the request's
                    // configuration index.
                    mProjectMgr.applyEffect(mCurrentSaveRequest.insertPosition,mCurrentSaveRequest.effectFilepath,mCurrentSaveRequest.effectConfigureIndex);
                }
                mProjectMgr.clipInsert(clipitem);

                if (FileUtils.isFileExisted(mCurrentSaveRequest.filePath) &&
                        (!mCurrentSaveRequest.filePath.contains(".media/"))) {
                }
            }
            else if (SaveRequest.SAVE_REQUEST_TYPE_FX == mCurrentSaveRequest.nSaveRequestType)
            {
                // Returns without work on a missing or empty list.
                List<TextEffectParams> listFxInfo = (List<TextEffectParams>) mCurrentSaveRequest.objExtInfo;
                if (listFxInfo == null || listFxInfo.isEmpty()) {
                    return;
                }
                QStoryboard stb = mProjectMgr.getCurrentStoryBoard();
                if (stb == null) {
                    // With no storyboard the effects are discarded.
                    listFxInfo.clear();
                    return;
                }

                for (TextEffectParams params : listFxInfo) {
                    if (mStreamSize == null) {
                        // Computed once from the storyboard and kept in the shared field, unless
                        // setStreamSize supplied a size first.
                        mStreamSize = UtilFuncs.getRationalStreamSize(stb);
                    }

                    Rect rect = new Rect();
                    QStyle.QAnimatedFrameTemplateInfo fxInfo = UtilFuncs.getAnimateFrameEffectInfo(
                            params.getmEffectStylePath(), mStreamSize);
                    if (fxInfo != null) {
                        // The effect's region is copied from the template's default region; params
                        // with no template info are skipped.
                        rect.bottom = fxInfo.defaultRegion.bottom;
                        rect.left = fxInfo.defaultRegion.left;
                        rect.right = fxInfo.defaultRegion.right;
                        rect.top = fxInfo.defaultRegion.top;
                        UtilFuncs.insertAnimateFrameEffect(UtilFuncs.getUnRealClip(
                                mProjectMgr.getCurrentStoryBoard(), params.getClipIndex()),
                                mProjectMgr.getCurrentStoryBoard().getEngine(), params, rect,
                                mStreamSize, 100.0f);
                        LogUtils.i(TAG, "=================params.getClipIndex() "
                                + params.getClipIndex());
                        LogUtils.i(TAG, "=================params:getmTextRangeStart "
                                + params.getmTextRangeStart());
                        LogUtils.i(TAG, "=================params:getmTextRangeLen "
                                + params.getmTextRangeLen());

                    }

                }
                // Clears the list after the effects are inserted.
                listFxInfo.clear();
            }
            else if (SaveRequest.SAVE_REQUEST_TYPE_PIP == mCurrentSaveRequest.nSaveRequestType) {

            }
            LogUtils.i(TAG, "storeClip --->");
        }

        /**
         * Builds the clip item based on the specified clip.
         */
        private DataItemClip buildClipItem(SaveRequest record)
        {
            DataItemClip item = new DataItemClip();
            Date date = new Date(System.currentTimeMillis());
            // Locale.US keeps the timestamp digits in ASCII whatever the device locale is.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.US);
            item.strCreateTime = dateFormat.format(date);
            // Location fields are filled only when the request carries a location.
            if (record.loc != null)
            {
                item.dClipLatitude = record.loc.mLatitude;
                item.dClipLongitude = record.loc.mLongitude;

                item.strPOI = record.loc.mAddressStr;
                item.strClipCity = record.loc.mCity;
                item.strProvince = record.loc.mProvince;
                item.strCountry = record.loc.mCountry;
            }
            item.strClipURL = record.filePath;
            item.nInsertPosition = record.insertPosition;
            item.nStartPos = record.startPos;
            item.nEndPos = record.endPos;
            item.fTimeScale = record.fTimeScale;
            return item;
        }

        private boolean isBusy() {
            // Busy while batches wait in the queue or storeClip is running.
            if (mRequestQueue.size() > 0 || mIsStoring) {
                return true;
            }
            return false;
        }

    }
}
