/*
 * Dance capture mode: init() sets mode 1, shows the dance icon as selected and the normal icon as
 * unselected.
 */
package com.dordeno.camdy.page.camera.mode;

import android.app.Activity;

import com.dordeno.camdy.R;
import com.dordeno.camdy.page.camera.view.CameraView;

public class CameraModeDance extends CameraModeBase {

    public CameraModeDance(Activity activity, CameraView cameraView) {
        super(cameraView);
    }

    @Override
    public void init() {
        // CameraModeMgr reads this 1 and switches to default mode on the next toggle.
        mCamMode = 1;
        mImgModeNormal.setImageResource(R.drawable.vivasam_camera_button_selfie_normal);
        mImgModeDance.setImageResource(R.drawable.vivasam_camera_button_dance_selected);
    }

    @Override
    public boolean onBackpressed() {
        return false;
    }
}
