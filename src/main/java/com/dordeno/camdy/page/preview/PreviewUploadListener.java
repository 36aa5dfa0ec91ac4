/*
 * Closes the preview screen when its upload panel reports progress. After export it starts the
 * upload, broadcasts a local finish-activity intent, shows an uploading toast and closes. After
 * upload it broadcasts the same intent, shows a completion toast, posts an upload event on the
 * app's event bus and closes. Cancel does nothing.
 */
package com.dordeno.camdy.page.preview;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.UploadVideoEvent;
import com.dordeno.camdy.page.home.UploadInfoView;
import com.dordeno.jallarix.common.ToastUtils;

class PreviewUploadListener implements UploadInfoView.UploadListener {
    final PreviewActivity activity;

    PreviewUploadListener(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public void onExportComplete() {
        // The upload is started before finish, so it begins while the activity is still alive.
        activity.uploadManager.doUpload(false);
        Intent it = new Intent("com.dordeno.jallarix.finishactivity");
        // Sent through LocalBroadcastManager, so only receivers in this app registered for this
        // action see it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
        ToastUtils.show(activity,
                activity.getString(R.string.camdy_str_upload_uploading),
                Toast.LENGTH_SHORT);
        activity.finish();
    }

    @Override
    public void onUploadComplete(String title, String tag, String videoPath) {
        Intent it = new Intent("com.dordeno.jallarix.finishactivity");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
        ToastUtils.show(activity,
                activity.getString(R.string.camdy_str_upload_complete),
                Toast.LENGTH_SHORT);
        EventBus.post(new UploadVideoEvent());
        activity.finish();
    }

    @Override
    public void onCancel() {

    }
}
