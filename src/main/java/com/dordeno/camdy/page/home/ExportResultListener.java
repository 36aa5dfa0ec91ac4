/*
 * Receives video export callbacks for an UploadInfoView. Progress values go to the view and to the
 * log. A result of -1 clears the view's exporting flag, posts message 4097 to its handler and
 * reports the exported path. A result of 1 shows a short failure toast, and any other code does
 * nothing.
 */
package com.dordeno.camdy.page.home;

import android.widget.Toast;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.videoeditor.simpleedit.ProjectExportVideoMgr;

class ExportResultListener implements ProjectExportVideoMgr.ExportListener {

    final UploadInfoView uploadInfoView;

    ExportResultListener(UploadInfoView uploadInfoView) {
        this.uploadInfoView = uploadInfoView;
    }

    @Override
    public void onExportResult(int resultCode, String videoPath) {
        if (resultCode == -1) {
            uploadInfoView.isExporting = false;
            // The handler may be null; in that case the message is skipped, but reportVideoInfo
            // still runs with the path.
            if (uploadInfoView.mHandler != null)
                uploadInfoView.mHandler.sendEmptyMessage(4097);
            uploadInfoView.reportVideoInfo(videoPath);

        } else if (resultCode == 1) {
            ToastUtils.show(uploadInfoView.mContext, "onExportResult fail", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onExportProgress(int i) {
        uploadInfoView.updateExportProgress(i);
        LogUtils.i("UploadInfoView", "onExportProgress : " + i);
    }

}
