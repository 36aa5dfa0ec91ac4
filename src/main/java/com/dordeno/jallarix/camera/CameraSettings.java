package com.dordeno.jallarix.camera;

import android.hardware.Camera;

import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.videoeditor.util.AppContext;

import java.util.List;

/**
 * Chooses the camera's preview size.
 */
public class CameraSettings {
    private static final double ASPECT_TOLERANCE = 0.05;
    /**
     * The largest preview recorded: 1280x720.
     */
    private static final int MAX_PREVIEW_PIXELS = 1280 * 720;

    /**
     * Sets the largest of the sizes (landscape, largest first) that has the shape of the screen
     * and is not above 1280x720. False, and the parameters left as they were, when none fits.
     */
    public static boolean setCameraPreviewSize(MSize screenSize, List<Camera.Size> sizes,
            Camera.Parameters params, AppContext appContext) {
        if (sizes == null || sizes.isEmpty() || params == null || screenSize == null
                || screenSize.width <= 0 || screenSize.height <= 0) {
            return false;
        }
        double target = (double) Math.max(screenSize.width, screenSize.height)
                / Math.min(screenSize.width, screenSize.height);
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (size.height <= 0 || size.width * size.height > MAX_PREVIEW_PIXELS
                    || Math.abs((double) size.width / size.height - target) > ASPECT_TOLERANCE) {
                continue;
            }
            if (best == null || size.width * size.height > best.width * best.height) {
                best = size;
            }
        }
        if (best == null) {
            return false;
        }
        params.setPreviewSize(best.width, best.height);
        return true;
    }
}
