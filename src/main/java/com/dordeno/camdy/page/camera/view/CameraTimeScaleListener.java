/*
 * Passes a new recording speed to cameraOps and logs it. Without cameraOps nothing happens, not
 * even the tag update. The value is kept as the tag of timeScaleView so other code can read the
 * current speed.
 */
package com.dordeno.camdy.page.camera.view;

import android.app.Activity;

import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class CameraTimeScaleListener implements TimeScalView.TimeScaleChangedListener {
    final CameraView cameraView ;
    CameraTimeScaleListener(CameraView cameraView){
        this.cameraView = cameraView;
    }

    @Override
    public void onTimeScaleChanged(int timeScale) {
        if (cameraView.cameraOps != null) {
            cameraView.cameraOps.setTimeScale(timeScale);
            cameraView.timeScaleView.setTag(timeScale);

            Activity activity = cameraView.mActivityRef.get();
            if(activity!=null){
                HashMap<String, Object> params = new HashMap<String, Object>();
                // Only the five values -2 to 2 get a speed label; any other value is logged with
                // only the status key.
                if(timeScale==-2){
                    params.put("speed", "极慢");
                }else if(timeScale==-1){
                    params.put("speed", "慢速");
                }else if(timeScale==0){
                    params.put("speed", "常速");
                }else if(timeScale==1){
                    params.put("speed", "快速");
                }else if(timeScale==2){
                    params.put("speed", "极快");
                }

                // Any existing clip marks the change as made during a pause. For example,
                // clipCount 0 gives "start" and clipCount 2 gives "pause".
                params.put("status", (cameraView.clipCount > 0)?"pause":"start");

                UserBehaviorLog.onKVObject(activity, "Shooting_Speed", params);
            }
        }
    }
}
