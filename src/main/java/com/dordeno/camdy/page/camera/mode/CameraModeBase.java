/*
 * Abstract base for the camera's capture modes. The constructor looks up the normal and dance mode
 * icons inside the camera view. Subclasses set the mode number and icon images in init(). The
 * recording hooks default to doing nothing.
 */
package com.dordeno.camdy.page.camera.mode;

import android.app.Activity;
import android.widget.ImageView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.page.camera.view.CameraView;
import com.dordeno.jallarix.common.DataMusicItem;

/**
 * @description:相机对外提供的模式
 */
public abstract class CameraModeBase {

    protected CameraView mCameraView;

    protected Activity mActivity;

    /**
     * Mode number returned by getMode(). It stays 0 until a subclass's init() assigns it, and
     * CameraModeMgr switches on the values 0 and 1.
     */
    protected int mCamMode = 0;

    protected ImageView mImgModeNormal;
    protected ImageView mImgModeDance;

    public CameraModeBase(CameraView cameraView) {
        mCameraView = cameraView;
        mImgModeNormal = (ImageView) mCameraView.findViewById(R.id.img_mode_normal);
        mImgModeDance = (ImageView) mCameraView.findViewById(R.id.img_mode_dance);
    }

    protected abstract void init();

    public abstract boolean onBackpressed();

    public int getMode() {
        return mCamMode;
    }


    public void doEffectClick() {
    }

    public void startRecord() {
    }

    public void pauseRecord() {
    }

    public void resumeRecord() {
    }

    public void stopRecord() {
    }

    public void deleteLastClip(int watchRecordTimePopDelayTime) {
    }

    /**
     * Returns null unless a subclass overrides it, so callers must cope with having no music item.
     */
    public DataMusicItem getDataMusicItem() {
        return null;
    }

}
