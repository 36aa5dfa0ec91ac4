package com.dordeno.jallarix.camera.framework;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.dordeno.camdy.R;

/**
 * Layout decisions of the camera screen.
 */
public class CameraUtils {
    /**
     * Height to width of the portrait camera preview (a 640x480 frame stood upright).
     */
    private static final float PREVIEW_RATIO = 4f / 3f;

    /**
     * True when the screen is too short to show the whole portrait preview below the top panel,
     * so the preview is aligned to the top of the screen instead.
     */
    public static boolean needShowTopAlignPreview(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        int height = Math.max(metrics.widthPixels, metrics.heightPixels);
        int panelTop = activity.getResources().getDimensionPixelSize(R.dimen.v2_panel_top_height);
        return height < width * PREVIEW_RATIO + panelTop;
    }
}
