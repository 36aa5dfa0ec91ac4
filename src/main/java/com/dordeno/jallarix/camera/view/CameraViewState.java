/*
 * Holds camera view settings in one process-wide instance: mode, mode parameter, state, clip
 * count, countdown flag and category id. Callers read and write it through plain getters and
 * setters, and init restores the defaults.
 */
package com.dordeno.jallarix.camera.view;

import java.util.ArrayList;

public class CameraViewState {
    private static final String TAG = CameraViewState.class.getSimpleName();
    private static CameraViewState instance = null;
    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static CameraViewState getInstance()
    {
        if (instance == null) {
        	instance = new CameraViewState();
        }
        return instance;
    }

    private String mCategoryId;
    private int cameraMode;
    private int cameraModeParam;
    private int state;
    private int mClipCount;
    private boolean timeCountingDown;
    private int pendingCount = 0;
    private boolean recording = false;
    private ArrayList<Integer> clipList = new ArrayList<Integer>();

    private CameraViewState() {
    }

    /**
     * Resets mode to 256, mode parameter to 1, state to -1, clip count to 0 and the countdown flag
     * to false, then empties clipList. The category id, pendingCount and recording keep their
     * values.
     */
    public void init() {
        setClipCount(0);
        setCameraMode(256);
        setCameraModeParam(1);
        setState(-1);
        setTimeCountingDown(false);

        clipList.clear();
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
    }

    public void setCameraModeParam(int cameraModeParam) {
        this.cameraModeParam = cameraModeParam;
    }

    public int getCameraModeParam() {
        return this.cameraModeParam;
    }

    public int getClipCount() {
        return mClipCount;
    }

    public void setClipCount(int mClipCount) {
        this.mClipCount = mClipCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isTimeCountingDown() {
        return timeCountingDown;
    }

    public void setTimeCountingDown(boolean timeCountingDown) {
        this.timeCountingDown = timeCountingDown;
    }

	public void setCategoryId(String categoryId) {
    	mCategoryId = categoryId;
    }
    
    public String getCategoryId() {
    	return mCategoryId;
    }
}
