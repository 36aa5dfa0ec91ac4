/*
 * Writes an edited avatar bitmap to the fragment's mUploadPath from doInBackground, and only a
 * successful write goes on to updateAvatarDrawableToServer.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.graphics.Bitmap;

import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.ExAsyncTask;

/**
 * 在图片操作结束后，保存文件到本地，并上传
 *
 */
class AvatarSaveTask extends ExAsyncTask {
    final PersonalFragment2 fragment;

    AvatarSaveTask(PersonalFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return saveBitmapAvatar(params);
    }

    protected Boolean saveBitmapAvatar(Object... params) {
        // params[0] must be a Bitmap or null; any other type makes this cast throw.
        Bitmap bmp = (Bitmap) params[0];
        boolean bValidBitmap = false;
        if (bmp != null && !bmp.isRecycled()) {
            if (ComUtil.saveBitmap2File(bmp, fragment.mUploadPath)) {
                fragment.updateAvatarDrawableToServer();
            }
            // Set for every usable bitmap even when saving fails, so true means the bitmap was
            // valid, not that it was stored or uploaded.
            bValidBitmap = true;
        }

        return bValidBitmap;
    }
}
