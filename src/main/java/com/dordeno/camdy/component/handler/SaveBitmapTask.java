/*
 * Background task that writes the given bitmap to uploader.mUploadPath and, once the write
 * succeeds, starts the upload by calling uploader.uploadFile from inside doInBackground.
 */
package com.dordeno.camdy.component.handler;

import android.graphics.Bitmap;

import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.ExAsyncTask;

class SaveBitmapTask extends ExAsyncTask<Bitmap, Integer, Boolean> {
    final UploadHander uploader;
    final boolean updateRemote;

    SaveBitmapTask(UploadHander uploader, boolean updateRemote) {
        this.uploader = uploader;
        this.updateRemote = updateRemote;
    }

    @Override
    protected Boolean doInBackground(Bitmap... arg) {
        boolean bRet = false;

        Bitmap bmp = arg[0];
        // Only the first argument is used; a null or recycled bitmap skips saving and returns
        // false.
        if (null != bmp && !bmp.isRecycled()) {
            if (ComUtil.saveBitmap2File(bmp, uploader.mUploadPath)) {
                uploader.uploadFile(updateRemote);
            }
            bRet = true;
        } else {
            bRet = false;
        }

        return bRet;
    }
}
