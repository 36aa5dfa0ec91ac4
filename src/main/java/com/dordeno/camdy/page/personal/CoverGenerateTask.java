/*
 * Renders a project's cover thumbnail off the main thread and records it in the project. The
 * background step takes a ProjectItem as its first parameter, grabs a frame at the storyboard's
 * first video timestamp at the project's stream size, and saves it as a bitmap to the cover path.
 * On completion the path and cover time go into the project record, the database is updated and
 * message 4101 is sent to the activity's handler. Both completion and cancellation clear the
 * activity's coverGenerateTask field. projectItem and coverTime are set in the background and read
 * on completion.
 */
package com.dordeno.camdy.page.personal;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.DataItemProject;
import com.dordeno.jallarix.common.ExAsyncTask;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.studio.ProjectExtraInfo;
import com.dordeno.jallarix.studio.ProjectItem;
import com.dordeno.jallarix.videoeditor.util.EngineUtils;
import com.dordeno.jallarix.videoeditor.util.UtilFuncs;
import com.dordeno.jallarix.videoeditor.util.Utils;

import jallarix.engine.clip.QClip;

class CoverGenerateTask extends ExAsyncTask {

    final TopicChooseActivity activity;

    ProjectItem projectItem = null;
    /**
     * Timestamp of the captured frame, kept so doApplyCover can add it to the project's extra
     * info.
     */
    int coverTime = 0;

    CoverGenerateTask(TopicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doSaveCover(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        doApplyCover((String) result);
    }

    @Override
    protected void onCancelled(Object result) {
        doHandleCancel((String) result);
    }

    /**
     * Cancellation is checked before any work, before the thumbnail call and after it, so a
     * cancelled task returns null and recycles any bitmap it made; any exception also yields null.
     */
    protected String doSaveCover(Object... params) {
        if (isCancelled()) {
            return null;
        }
        projectItem = (ProjectItem) params[0];
        Bitmap bmp = null;
        try {
            String strCoverURL = projectItem.mProjectDataItem.strCoverURL;
            // With no stored cover URL, a path derived from the project URL is used instead.
            if (TextUtils.isEmpty(strCoverURL)) {
                strCoverURL = activity.getCoverPath(projectItem.mProjectDataItem.strPrjURL);
            }
            QClip clip = projectItem.mStoryBoard.getDataClip();
            int nCoverTemp = EngineUtils.getStoryboardFirstVideoTimestamp(projectItem.mStoryBoard);
            coverTime = nCoverTemp;

            MSize streamSize = null;

            // A stored stream size is used only when both dimensions are nonzero; otherwise it is
            // derived from the storyboard.
            if (projectItem.mProjectDataItem.streamWidth != 0
                    && projectItem.mProjectDataItem.streamHeight != 0) {
                streamSize = new MSize(projectItem.mProjectDataItem.streamWidth,
                        projectItem.mProjectDataItem.streamHeight);
            } else {
                streamSize = UtilFuncs
                        .getRationalStreamSize(projectItem.mStoryBoard);
            }
            // The 480x640 default applies only when no stream size was found; a 722x1281 stream
            // becomes 720x1280 after the alignment below.
            int nStreamWidth = 480;
            int nStreamHeight = 640;

            if (streamSize != null) {
                nStreamWidth = streamSize.width;
                nStreamHeight = streamSize.height;
            }
            // align both dimensions down to a multiple of 4
            nStreamWidth = (nStreamWidth >> 2) << 2;
            nStreamHeight = (nStreamHeight >> 2) << 2;

            if (isCancelled()) {
                return null;
            }
            bmp = (Bitmap) Utils.getRGB32ClipThumbnail(clip, nCoverTemp,
                    nStreamWidth, nStreamHeight, true, false, false);
            if (isCancelled()) {
                if (bmp != null) {
                    bmp.recycle();
                    bmp = null;
                }
                return null;
            }
            if (bmp != null) {
                ComUtil.saveMyBitmap(strCoverURL, bmp);
                bmp.recycle();
                bmp = null;
            }
            // The path is returned even when no bitmap was produced; then nothing was written and
            // doApplyCover's file check stops the update.
            return strCoverURL;
        } catch (Exception e) {
        }
        return null;
    }

    protected void doApplyCover(String result) {
        activity.coverGenerateTask = null;
        // Nothing is recorded unless the background step returned a path whose file exists.
        if (result == null || !FileUtils.isFileExisted(result))
            return;
        if (projectItem == null || activity.mProjectMgr == null) {
            return;
        }
        try {
            DataItemProject dataItem = projectItem.mProjectDataItem;
            dataItem.strCoverURL = result;
            // A failure adding the cover time is only logged; the cover URL is still saved and the
            // database updated.
            try {
                dataItem.strExtra = ProjectExtraInfo
                        .addCoverTime(dataItem.strExtra, coverTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.mProjectMgr.updateDB(dataItem);
            activity.mHandler.sendEmptyMessage(4101);
        } catch (Exception e) {
        }
    }

    protected void doHandleCancel(String result) {
        activity.coverGenerateTask = null;
        super.onCancelled(result);
    }
}
