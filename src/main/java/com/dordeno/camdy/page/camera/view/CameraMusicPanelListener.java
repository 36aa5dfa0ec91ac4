/*
 * Bridges the music panel to the camera view. The store button swaps the panel for the chooser,
 * and picking a track enables time scaling, sets the music on cameraOps and shows the time-scale
 * control and title.
 */
package com.dordeno.camdy.page.camera.view;

import android.view.View;

class CameraMusicPanelListener implements MusicPanelView.OnPanelClickListener {
    final CameraView cameraView;

    CameraMusicPanelListener(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onMusicStoreClick() {
        cameraView.musicPanelView.setVisibility(View.GONE, true);
        cameraView.musicChooseView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMusicChoosed(String musicPath, String musicName) {
        // The panel stays visible here and the track name is not stored in the shared video info.
        cameraView.timeScaleEnabled = true;
        if (cameraView.cameraOps != null)
            cameraView.cameraOps.setMusicEffect(musicPath);

        cameraView.timeScaleView.setVisibility(View.VISIBLE);
        cameraView.musicTitleText.setText(musicName);
    }
}
