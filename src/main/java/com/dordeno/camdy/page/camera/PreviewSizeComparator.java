package com.dordeno.camdy.page.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Larger sizes sort first: by pixel area, then by width when the areas are equal.
 */
class PreviewSizeComparator implements Comparator<Camera.Size> {
    final CameraMgr cameraMgr;

    PreviewSizeComparator(CameraMgr cMgr) {
        cameraMgr = cMgr;
    }

    @Override
    public int compare(Camera.Size lhs, Camera.Size rhs) {
        long lhsArea = (long) lhs.width * lhs.height;
        long rhsArea = (long) rhs.width * rhs.height;
        if (lhsArea != rhsArea)
            return lhsArea > rhsArea ? -1 : 1;
        else if (lhs.width != rhs.width)
            return lhs.width > rhs.width ? -1 : 1;
        else
            return 0;
    }
}
