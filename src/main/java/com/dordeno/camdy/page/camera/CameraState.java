/*
 * Process-wide singleton that holds the current camera state code and a wait-for-record-callback
 * flag, and notifies registered listeners when the state changes.
 */
package com.dordeno.camdy.page.camera;

import java.util.ArrayList;

public class CameraState {
    public static final int STATE_UNKNOW = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREVIEWING = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_RECORD_STOPPING = 5;
    public static final int STATE_RECORD_PAUSING = 6;


    private static CameraState instance = null;
    private int mState = STATE_UNKNOW;

    private ArrayList<CamStateChangeListener> mListeners = new ArrayList<CamStateChangeListener>();

    public interface CamStateChangeListener {
        void onStateChanged(int state);
    }

    private boolean waitForRecordCallback = false;

    /**
     * 指定模式
     */


    public static final int CAM_MODE_DEFAULT = 0;
    public static final int CAM_MODE_DANCE = 1;

    public static CameraState getInstance() {
        // Created lazily on first access; every caller then shares this one instance and its
        // listener list.
        if (instance == null) {
            instance = new CameraState();
        }
        return instance;
    }

    public void addStateChangeListener(CamStateChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeStateChangeListener(CamStateChangeListener listener) {
        mListeners.remove(listener);
    }

    public void init() {
        // Resets the state to unknown without notifying listeners.
        mState = STATE_UNKNOW;
    }

    public void setState(int state) {
        // Listeners are notified only when the state actually changes, and before mState is
        // updated, so getState inside a listener still returns the old value. For example, going
        // from 1 to 2 notifies with 2, while setting 2 again notifies no one.
        if (mState != state) {
            for (CamStateChangeListener listener : mListeners) {
                listener.onStateChanged(state);
            }
        }
        mState = state;
    }

    public int getState() {
        return mState;
    }

    /**
     * The flag is only stored here; setting it triggers no notification.
     */
    public void setWaitForRecordCallback(boolean flag) {
        waitForRecordCallback = flag;
    }

    public boolean getWaitForRecordCallback() {
        return waitForRecordCallback;
    }
}
