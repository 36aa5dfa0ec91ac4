/*
 * Keeps one cached instance per camera mode and tracks which one is current. It can toggle between
 * default (0) and dance (1) or jump to a given mode. Each switch reuses the cached object, reruns
 * its init() to refresh the mode icons, and returns it.
 */
package com.dordeno.camdy.page.camera.mode;

import android.app.Activity;

import com.dordeno.camdy.page.camera.view.CameraView;

public class CameraModeMgr {

    /**
     * 切换到下一个模式
     */
    public CameraModeBase change2NextMode(Activity activity, CameraView cameraView) {
        // With no current mode yet, the first call selects default mode instead of toggling.
        if (currentMode == null) {
            currentMode = createDefaultMode(activity, cameraView);
        } else {
            switch (currentMode.getMode()) {
                case 0:
                    currentMode = createDanceMode(activity, cameraView);
                    break;
                case 1:
                    currentMode = createDefaultMode(activity, cameraView);
                    break;
                // Any unknown mode number falls back to default mode.
                default:
                    currentMode = createDefaultMode(activity, cameraView);
                    break;
            }
        }

        return currentMode;
    }

    /**
     * 切换到指定的模式
     */
    public CameraModeBase changeMode(Activity activity, CameraView cameraView, int mode) {
        // Mode numbers other than 0 and 1 leave currentMode unchanged, which is still null if no
        // mode was ever set.
        if (mode == 0) {
            currentMode = createDefaultMode(activity, cameraView);
        } else if (mode == 1) {
            currentMode = createDanceMode(activity, cameraView);
        }
        return currentMode;
    }

    /**
     * The default mode is built only once, and later calls reuse it even if a different activity
     * or view is passed. init() still runs every time so the icons update.
     */
    private CameraModeBase createDefaultMode(Activity activity, CameraView cameraView) {
        if (defaultMode == null) {
            defaultMode = new CameraModeDefault(activity, cameraView);
        }
        defaultMode.init();
        return defaultMode;
    }

    private CameraModeBase createDanceMode(Activity activity, CameraView cameraView) {
        if (danceMode == null) {
            danceMode = new CameraModeDance(activity, cameraView);
        }
        danceMode.init();
        return danceMode;
    }

    private CameraModeBase currentMode;
    private CameraModeBase defaultMode;
    private CameraModeBase danceMode;
    private CameraModeBase fallbackMode;
}
