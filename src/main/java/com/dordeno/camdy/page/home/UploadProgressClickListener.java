/*
 * Connects one upload row's retry and cancel buttons to the adapter's btnClickListener, passing
 * along the UploadingInfo bound when this listener was built.
 */
package com.dordeno.camdy.page.home;

import android.view.View;

import com.dordeno.camdy.model.UploadingInfo;
import com.dordeno.camdy.ui.UploadProgress;

class UploadProgressClickListener implements UploadProgress.UploadProgressListener {

    final UploadListViewAdapter adapter;
    final UploadingInfo uploadingInfo;

    UploadProgressClickListener(UploadListViewAdapter adapter, UploadingInfo uploadingInfo) {
        this.adapter = adapter;
        this.uploadingInfo = uploadingInfo;
    }

    @Override
    public void onBtnRetryClicked(View view) {
        // The adapter's listener is read at click time, so it must already be set by the time
        // either button is pressed.
        adapter.btnClickListener.onBtnRetry(uploadingInfo);
    }

    @Override
    public void onBtnCancelClicked(View view) {
        // The cancel button is routed to onBtnClose rather than to a method named for cancel.
        adapter.btnClickListener.onBtnClose(uploadingInfo);
    }

}
