/*
 * Installs the templates inside a downloaded file on a background task and reports back to
 * DownloadUIMgr through its handler. installTemplates takes the file path from params[0], calls
 * TemplateMgr.install, checks each resulting template ID and publishes progress, and the Integer
 * it returns reaches notifyResult. Progress messages use arg1 65282 with the percent as arg2,
 * result messages use arg1 65283, and every message carries messageWhat and the extras Bundle.
 */
package com.dordeno.jallarix.common.ui;

import android.os.Bundle;
import android.os.Message;

import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.common.ExAsyncTask;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.videoeditor.util.FlagUtils;
import com.dordeno.jallarix.videoeditor.util.TemplateItemData;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;

import java.util.ArrayList;
import java.util.List;

import jallarix.engine.base.QStyle;

class TemplateInstallTask extends ExAsyncTask {
    final DownloadUIMgr owner;

    final Bundle extras;

    final int messageWhat;

    final String localId;

    final String missionName;

    private List<String> installedFiles = null;

    // Install template async task
    TemplateInstallTask(DownloadUIMgr owner, int what, Bundle extras,
            String localId, String missionName) {
        super();
        this.owner = owner;
        this.messageWhat = what;
        this.extras = extras;
        this.localId = localId;
        this.missionName = missionName;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return installTemplates(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Integer) result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        notifyProgress((Integer[]) values);
    }

    protected void notifyProgress(Integer... values) {
        int percent = values[0];

        if (owner.mHandler != null) {
            Message msg = owner.mHandler.obtainMessage(messageWhat,
                    65282, percent, null);
            msg.setData(extras);
            owner.dispatchMessage(msg);
        }
        super.onProgressUpdate(values);
    }

    protected void notifyResult(Integer result) {
        // Delete the download record of this file.
        owner.mCtx.getContentResolver().delete(
                BaseProviderUtils.getTableUri("Download"),
                "local = ?",
                new String[]{String.valueOf(localId)});
        if (result.intValue() == 131072) {
            if (owner.mHandler != null) {
                // On 131072 the list returned by install is sent as the message object.
                Message msg = owner.mHandler.obtainMessage(messageWhat,
                        65283,
                        131072, installedFiles);
                msg.setData(extras);
                owner.dispatchMessage(msg);
            }
        } else {
            // Only 131072 and 65536 are reported; any other result, such as 393216 for a missing
            // file, sends nothing.
            if (result.intValue() == 65536
                    && owner.mHandler != null) {
                Message msg = owner.mHandler.obtainMessage(messageWhat,
                        65283,
                        65536, null);
                msg.setData(extras);
                owner.dispatchMessage(msg);
            }
        }
    }

    protected Integer installTemplates(Object... params) {
        Integer result = 65536;
        // install receives this empty list and it is read afterwards, so its entries must be added
        // by that call.
        List<String> templates = new ArrayList<String>();
        String filePath = (String) params[0];
        boolean bFileExist = FileUtils.isFileExisted(filePath);
        if (bFileExist) {
            publishProgress(new Integer[]{0});
            // Install the templates contained in the file
            installedFiles = TemplateMgr.getInstance().install(
                    filePath,
                    templates,
                    JallaRixApp.getInstance().getmAppContext()
                            .getmVEEngine(), 1, missionName, true);

            publishProgress(new Integer[]{50});
            // No templates gives 65536, as does any template whose ID comes back negative;
            // otherwise the result stays 131072.
            if (templates == null || templates.isEmpty()) {
                result = 65536;
            } else {
                result = 131072;
                int i = 0;
                int max = templates.size();
                for (String t : templates) {
                    long ttid = TemplateMgr.getInstance().getTemplateID(t);
                    // A negative ID deletes that template file and turns the whole result into
                    // 65536, while the loop goes on with the rest.
                    if (ttid < 0) {
                        FileUtils.deleteFile(t);
                        result = 65536;
                    }
                    i++;
                    // Progress spreads the second half over the templates: with 4 templates the
                    // steps are 62, 75, 87 and 100 under integer division.
                    publishProgress(new Integer[]{50 + i * 50 / max});

                    // Visible templates get a new-style flag keyed by their template type and
                    // scene code.
                    if(TemplateMgr.getInstance().isVisibleTemplate(ttid)){
                        TemplateItemData data= TemplateMgr.getInstance().getTemplateItemData(ttid);
                        FlagUtils.setStyleCategNewFlag(String.valueOf(QStyle.QTemplateIDUtils.getTemplateType(ttid)),data.strSceneCode);
                    }
                }
            }
            publishProgress(new Integer[]{100});
        } else {
            result = 393216;
        }

        return result;
    }
}
