/*
 * Tracks whether CameraMgr's preview surface is usable. surfaceChanged on a real preview surface
 * sets previewReady and ORs ENGINE_FLAG into stateFlags, and surfaceDestroyed clears previewReady.
 * Changes reported with no surface, or for the dummy surface view's holder, are ignored.
 */
package com.dordeno.camdy.page.camera;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dordeno.jallarix.common.LogUtils;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    final CameraMgr cameraMgr;

    PreviewSurfaceCallback(CameraMgr cMgr) {
        cameraMgr = cMgr;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraMgr.previewReady = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (holder.getSurface() == null) {
            LogUtils.d("CameraMgr", "holder.getSurface() == null");
            return;
        }

        // Only the dummy view's own holder is skipped; any other holder goes on, and so does every
        // holder when there is no dummy view.
        if ((cameraMgr.dummySurfaceView == null)
                || (!cameraMgr.dummySurfaceView.getHolder().equals(holder))) {
            LogUtils.i("CameraMgr", "surfaceChanged <--- width =" + width
                    + ". height =" + height);
        } else {
            return;
        }

        if (cameraMgr.previewSurfaceView instanceof SurfaceView) {
            cameraMgr.previewSurfaceView.setZOrderMediaOverlay(true);
        }

        cameraMgr.previewReady = true;
        // The flag is ORed in so other bits survive; surfaceDestroyed clears only previewReady and
        // leaves this bit set.
        cameraMgr.stateFlags = cameraMgr.stateFlags | cameraMgr.ENGINE_FLAG;
    }

}
