package com.dordeno.camdy.page.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Larger sizes sort first: lhs goes ahead only when it is at least as wide and as tall as rhs.
 */
class PreviewSizeComparator implements Comparator<Camera.Size> {
    final CameraMgr cameraMgr;

    PreviewSizeComparator(CameraMgr cMgr) {
        cameraMgr = cMgr;
    }

    @Override
    public int compare(Camera.Size lhs, Camera.Size rhs) {
        if ((lhs.width >= rhs.width) && (lhs.height >= rhs.height))
            return -1;
        else
            return 1;
    }
}
