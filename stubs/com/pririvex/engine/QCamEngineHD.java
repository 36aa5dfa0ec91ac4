// Stand-in for the video engine (not available): the HD camera engine. The camera shows its
// preview straight on the preview surface, and each preview frame queues one process-data task on
// the camera thread, where a subclass does its per-frame work.
package com.pririvex.engine;

import android.hardware.Camera;

import com.pririvex.utils.LogUtils;
import com.pririvex.utils.WorkThread;
import com.pririvex.utils.WorkThreadTaskItem;

import java.io.IOException;

class QCamEngineHD extends QBaseCamEngine implements Camera.PreviewCallback {
    private static final String TAG = "QVCE_JAVA_HD";

    private volatile boolean processDataQueued = false;

    QCamEngineHD(int aper) {
        super(aper);
    }

    @Override
    protected int onStartPreview(QCameraDisplayParam param) {
        if (mCameraDevice == null) {
            return QCameraComdef.ERROR_PARAM_MISSING;
        }
        if (param == null || param.sh_only_for_preview == null) {
            return 2;
        }
        if (mIsPreviewOn) {
            return 0;
        }
        synchronized (mEngineSyncObj) {
            if (mCDP == null) {
                mCDP = new QCameraDisplayParam();
            }
            QCameraUtils.CopyCameraDisplayParam(mCDP, param);
            Camera.Parameters params = mCameraDevice.getParameters();
            if (param.iDeviceVFrameW > 0 && param.iDeviceVFrameH > 0) {
                params.setPreviewSize(param.iDeviceVFrameW, param.iDeviceVFrameH);
            }
            setCameraFPS(params);
            try {
                mCameraDevice.setParameters(params);
            } catch (Exception e) {
                LogUtils.e(TAG, "call CameraDevice.setParameters() failed:" + e.getMessage());
            }
            try {
                mCameraDevice.setPreviewDisplay(param.sh_only_for_preview);
            } catch (IOException e) {
                LogUtils.e(TAG, "call CameraDevice.setPreviewDisplay() failed:" + e.getMessage());
                return -1;
            }
            mCameraDevice.setPreviewCallback(this);
            mCameraDevice.startPreview();
        }
        mIsPreviewOn = true;
        return 0;
    }

    @Override
    protected int onStopPreview() {
        if (mCameraDevice == null) {
            return 0;
        }
        mIsPreviewOn = false;
        synchronized (mEngineSyncObj) {
            mCameraDevice.setPreviewCallback(null);
            mCameraDevice.stopPreview();
        }
        postEventFromNative(QCameraComdef.EVENT_PREVIEW_FRAME_STOPPED, 0, 0, null);
        return 0;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        WorkThread cameraThread = mCameraWorkThread;
        if (cameraThread != null && mIsPreviewOn && !processDataQueued) {
            processDataQueued = true;
            WorkThreadTaskItem item = new WorkThreadTaskItem(false);
            item.nTaskType = OPERATION_TASK_TYPE.PROCESS_DATA;
            cameraThread.addTask("processData", item);
        }
    }

    /**
     * The display parameters are kept; there is no render engine to bring up.
     */
    @Override
    protected void internal_onActiveRE(WorkThreadTaskItem task) {
        if (task == null) {
            return;
        }
        if (task.taskParamObj instanceof DisplayUpdateTask && ((DisplayUpdateTask) task.taskParamObj).displayParam != null) {
            if (mCDP == null) {
                mCDP = new QCameraDisplayParam();
            }
            task.nTaskResultCode = QCameraUtils.CopyCameraDisplayParam(mCDP, ((DisplayUpdateTask) task.taskParamObj).displayParam);
        } else {
            task.nTaskResultCode = -1;
        }
    }

    @Override
    protected void internal_onProcessData(WorkThreadTaskItem task) {
        processDataQueued = false;
    }
}
