/*
 * Routes each button of the tool bar to the camera view and logs button use when the activity
 * still exists. Record taps go straight to state 7, except in camera mode 1 outside record state
 * 2. There they start the countdown instead, and CameraTimerCompleteListener later asks for state
 * 7. Holding the record button maps to states 3 and 4.
 */
package com.dordeno.camdy.page.camera.view;

import android.app.Activity;
import android.view.View;

import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class CameraToolClickListener implements ToolView.OnToolViewClickListener {
    final CameraView cameraView;

    CameraToolClickListener(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onFDClick() {
        cameraView.toggleStickerPanel();

        Activity activity = cameraView.mActivityRef.get();
        if(activity!=null){
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The status reflects whether any clip exists yet: clipCount 0 logs "start" and more
            // logs "pause".
            params.put("status", (cameraView.clipCount > 0)?"pause":"start");
            UserBehaviorLog.onKVObject(activity, "Face_Sticker_Click", params);
        }
    }

    @Override
    public void onMusicClick(ToolView toolView) {
        cameraView.showMusicPanel();
        // The tool bar and the time-scale control are hidden while the music panel is open;
        // closing the panel has to make them visible again.
        toolView.setVisibility(View.INVISIBLE);
        cameraView.timeScaleView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFilterClick() {
        cameraView.showEffectPanel();

        Activity activity = cameraView.mActivityRef.get();
        if(activity!=null){
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("status", (cameraView.clipCount > 0)?"pause":"start");
            UserBehaviorLog.onKVObject(activity, "Beauty_Click", params);
        }
    }

    @Override
    public void onRecordClick() {
        // In mode 1 outside state 2 the tap only starts the countdown and hides the side controls.
        // The early return leaves the record state unchanged until the timer fires.
        if (1 == cameraView.cameraMode &&
                2 != cameraView.recordState) {
            cameraView.timerView.startTimer();
            // Passing true as hideLeftIcon hides the effect, filter, music and delete buttons
            // during the countdown.
            cameraView.toolView.update(cameraView.cameraMode, cameraView.clipCount, cameraView.recordTime,
                    cameraView.recordState, true);
            cameraView.timeScaleView.update(cameraView.cameraMode, cameraView.clipCount,
                    cameraView.recordTime, cameraView.recordState, true);
            cameraView.modeLayout.setVisibility(View.INVISIBLE);
            cameraView.hideTopIconView();
            return;
        }
        // In every other case the tap moves straight to state 7.
        cameraView.onRecordStateChanged(7);
    }

    @Override
    public void onRecordTouchDown() {
        cameraView.onRecordStateChanged(3);
    }

    @Override
    public void onRecordTouchUp() {
        cameraView.onRecordStateChanged(4);
    }

    @Override
    public void onFinishClick() {

        // The recording is finished before the logging, so it happens even when the activity is
        // gone.
        cameraView.finishRecording();

        Activity activity = cameraView.mActivityRef.get();
        if(activity!=null){
            HashMap<String, Object> params = new HashMap<String, Object>();
            // mState 6 is logged as "pause" and any other state as "shooting".
            params.put("status", (cameraView.mState == 6)?"pause":"shooting");
            UserBehaviorLog.onKVObject(activity, "Camera_Finish_Ahead", params);

            params = new HashMap<String, Object>();
            params.put("length", "ahead");
            UserBehaviorLog.onKVObject(activity, "Camera_Finish", params);
        }
    }

    @Override
    public void onDeleteClick() {
        cameraView.handleBackDelete();
    }
}
