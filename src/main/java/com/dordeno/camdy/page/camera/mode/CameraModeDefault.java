/*
 * Default capture mode: init() sets mode 0, shows the normal icon as selected and the dance icon
 * as unselected.
 */
package com.dordeno.camdy.page.camera.mode;

import android.app.Activity;

import com.dordeno.camdy.R;
import com.dordeno.camdy.page.camera.view.CameraView;

public class CameraModeDefault extends CameraModeBase {

    public CameraModeDefault(Activity activity, CameraView cameraView) {
        super(cameraView);
    }

    @Override
    public void init() {
        // CameraModeMgr reads this 0 and switches to dance mode on the next toggle.
        mCamMode = 0;
        mImgModeNormal.setImageResource(R.drawable.vivasam_camera_button_selfie_selected);
        mImgModeDance.setImageResource(R.drawable.vivasam_camera_button_dance_normal);
    }

    @Override
    public boolean onBackpressed() {
        return false;
    }
}
