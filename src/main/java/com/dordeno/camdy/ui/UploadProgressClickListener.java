/*
 * Routes clicks on the upload progress view's close and reload buttons to its optional listener as
 * cancel or retry, wrapped in click tracing. A click on any other view does nothing.
 */
package com.dordeno.camdy.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class UploadProgressClickListener implements View.OnClickListener {
    final UploadProgress uploadProgress;

    UploadProgressClickListener(UploadProgress uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.equals(uploadProgress.closeButton)) {
            // Cancel is given the close button itself and retry the clicked view; View equality is
            // identity, so both are the matched button.
            if (uploadProgress.listener != null)
                uploadProgress.listener.onBtnCancelClicked(uploadProgress.closeButton);
        } else if (v.equals(uploadProgress.reloadButton)) {
            if (uploadProgress.listener != null)
                uploadProgress.listener.onBtnRetryClicked(v);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
