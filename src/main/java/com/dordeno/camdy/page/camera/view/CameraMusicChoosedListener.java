/*
 * Applies a track picked in the music chooser: it turns on time scaling, passes the path to
 * cameraOps if present, swaps the chooser for the time-scale control, shows the name and stores it
 * in the shared video info.
 */
package com.dordeno.camdy.page.camera.view;

import android.view.View;

import com.dordeno.camdy.common.UmengVideoInfo;

/**
 * Unlike CameraMusicPanelListener, it also hides the chooser and records the track name.
 */
class CameraMusicChoosedListener implements MusicChooseView.MusicChoosedListener {
    final CameraView cameraView;

    CameraMusicChoosedListener(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onMusicChoosed(String musicPath, String musicName) {
        cameraView.timeScaleEnabled = true;
        if (cameraView.cameraOps != null)
            cameraView.cameraOps.setMusicEffect(musicPath);
        cameraView.musicChooseView.setVisibility(View.GONE);
        cameraView.timeScaleView.setVisibility(View.VISIBLE);
        cameraView.musicTitleText.setText(musicName);
        UmengVideoInfo.getInstance().setMusicName(musicName);
    }
}
