/*
 * Runs camera preview with buffered frame callbacks and a native render engine. onStartPreview
 * checks the connect and display parameters and sizes two byte buffers at two bytes per pixel. It
 * then picks a preview format, NV21 first, and sets the camera parameters. After that it sends the
 * frame size to native code and queues a type 9 DisplayUpdateTask, which internal_onActiveRE
 * handles by copying the display parameters into mCDP and activating the native renderer. Last, it
 * attaches the surface and callback and starts the camera. onStopPreview stops the camera,
 * detaches the callback, queues a type 10 task and posts EVENT_PREVIEW_FRAME_STOPPED.
 */
package com.pririvex.engine;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Message;

import com.pririvex.utils.LogUtils;
import com.pririvex.utils.PerfBenchmark;
import com.pririvex.utils.WorkThreadTaskItem;

import java.io.IOException;
import java.util.List;

import jallarix.utils.QColorSpace;

final class QCamEngineVGA extends QBaseCamEngine {
    /**
     * Same value as QCameraComdef.ENGINE_VERSION_VGA.
     */
    public static final int ENGINE_VERSION_VGA = 2;
    private static final String TAG = "QVCE_JAVA_VGA";
    /**
     * Color-space code from toColorSpace for the format chosen in onStartPreview, passed to
     * nativeCEVGA_ActiveRE; a local of the same name in onStartPreview holds the raw ImageFormat
     * value.
     */
    int previewFormat = 0;
    /**
     * Set after the first allocation so later starts reallocate only when the frame grows.
     */
    private boolean buffersAllocated = false;
    byte previewBuffers[][] = null;
    /**
     * Set to 0 when previewBuffers[0] is queued to the camera; -1 before any preview starts.
     */
    int bufferIndex = -1;
    private Camera.PreviewCallback previewCallback = new VgaPreviewCallback(this);

    QCamEngineVGA() {
        super(1);
    }

    /**
     * Maps an Android ImageFormat to the engine's color-space code; unknown formats give 0.
     * Example: RGB_565 gives QPAF_RGB16_R5G6B5, and YV12 gives QPAF_I420 only when Build.MODEL is
     * "Nexus S".
     */
    private int toColorSpace(int colorFormat) {
        switch (colorFormat) {
            case ImageFormat.YV12 /*842094169*/:
                if (Build.MODEL.equals("Nexus S")) {
                    return QColorSpace.QPAF_I420;
                }
                return QColorSpace.QPAF_YV12;
            case ImageFormat.YUY2 /*20*/:
                return QColorSpace.QPAF_YUYV2;
            case ImageFormat.NV21 /*17*/:
                return 1879048194;
            case ImageFormat.RGB_565 /*4*/:
                return QColorSpace.QPAF_RGB16_R5G6B5;
            default:
                return 0;
        }
    }

    @Override
    public void release() {
        super.release();
        // Drops the callback reference after the base release.
        previewCallback = null;
    }

    @Override
    protected int onStartPreview(QCameraDisplayParam param) {
        // 1. param check: connect param
        if (mCCP == null || mCCP.sh_only_for_connect == null || mCameraDevice == null) {
            LogUtils.e(TAG, "onStartPreview Error: no enough param for startPreview");
            return QCameraComdef.ERROR_PARAM_MISSING;
        }
        // 2. param check: input display param
        if (param == null || param.sh_only_for_preview == null
                || param.srcPickRect == null || param.viewPort == null
                || param.iDeviceVFrameW * param.iDeviceVFrameH == 0) {
            LogUtils.e(TAG, "onStartPreview Error: input display param invalid");
            return 2;
        }
        // 3. preview there or not
        if (mIsPreviewOn) {
            // Already previewing: returns 0 with no change to buffers or camera.
            return 0;
        }

        // 4. create 2 preview buffers for Camera
        int nrb = 0;
        // Two bytes per pixel, e.g. 640x480 gives 614400 bytes per buffer; nrb stays 0 when mCDP
        // is null.
        int previewLen = param.iDeviceVFrameW * param.iDeviceVFrameH * 2;
        if (mCDP != null) {
            // record the old preview buf len
            nrb = mCDP.iDeviceVFrameW * mCDP.iDeviceVFrameH * 2;
        }
        if (!buffersAllocated) {
            previewBuffers = new byte[2][];
            for (int i = 0; i < 2; i++) {
                previewBuffers[i] = new byte[previewLen];
            }
            buffersAllocated = true;
        } else if (nrb < previewLen) {
            previewBuffers = new byte[2][];
            for (int i = 0; i < 2; i++) {
                previewBuffers[i] = new byte[previewLen];
            }
            LogUtils.d(TAG, "onStartPreview: the old preview buf is too small, need realloc");
        }

        synchronized(mEngineSyncObj){
            // 5. Camera setPreviewSize
            Camera.Parameters params = mCameraDevice.getParameters();
            params.setPreviewSize(param.iDeviceVFrameW, param.iDeviceVFrameH);
            // Preferred preview format is NV21; otherwise YV12, then NV21 or RGB565
            int previewFormat = 0;
            List<Integer> previewFormats = params.getSupportedPreviewFormats();
            for(Integer format : previewFormats) {
                if (format.intValue() == ImageFormat.NV21) {
                    previewFormat = format.intValue();
                    break;
                }
            }
            if (0 == previewFormat) {
                // we cannot find NV21 format, select another format
                for(Integer format : previewFormats) {
                    if (format.intValue() == ImageFormat.YV12) {
                        previewFormat = format.intValue();
                        continue;
                    }
                    if (format.intValue() == ImageFormat.NV21) {
                        previewFormat = format.intValue();
                        break;
                    }
                    if (format.intValue() == ImageFormat.RGB_565
                            && previewFormat != ImageFormat.YV12) {
                        previewFormat = format.intValue();
                    }
                }
            }
            // With none of the three formats listed, NV21 is requested anyway.
            if (0 == previewFormat) {
                previewFormat = ImageFormat.NV21;
            }
            this.previewFormat = toColorSpace(previewFormat);
            params.setPreviewFormat(previewFormat);
            setCameraFPS(params);
            try {
                mCameraDevice.setParameters(params);
            } catch (Exception e) {
                // Catch exception cause of illegal parameters, and continue
                LogUtils.e(TAG, "call CameraDevice.setParameters() failed:" + e.getMessage());
            }

            int correction = nativeCEBase_SetDeviceVideoFrameSize(mAMDV,
                    param.iDeviceVFrameW, param.iDeviceVFrameH);
            // On a native error the method returns with mIsPreviewOn still false, keeping any
            // buffers just allocated.
            if (0 != correction) {
                LogUtils.e(TAG, "onStartPreview nativeCE_SetDeviceVideoFrameSize err!");
                return correction;
            }

            // 6. active CE render engine
            DisplayUpdateTask duT = new DisplayUpdateTask();
            duT.displayParam = param;
            // This thread holds mEngineSyncObj while it waits on the task, so shEnabled false
            // makes internal_onActiveRE call native code without taking that lock.
            duT.shEnabled = false;
            WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
            wtti.nTaskType = 9;
            wtti.taskParamObj = duT;
            mCameraWorkThread.addTask("activeRenderEngine", wtti);
            wtti.waitDone();

            // 7. preview control
            try {
                mCameraDevice.setPreviewDisplay(mCCP.sh_only_for_connect);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            // The buffered callback gets frames only in buffers queued with addCallbackBuffer;
            // only the first of the two is queued here.
            mCameraDevice.setPreviewCallbackWithBuffer(previewCallback);
            mCameraDevice.addCallbackBuffer(previewBuffers[0]);
            bufferIndex = 0;

            LogUtils.d(TAG, "before call CameraDevice.startPreview()");
            mCameraDevice.startPreview();
            LogUtils.d(TAG, "after call CameraDevice.startPreview()");
            PerfBenchmark.release("PREVIEW_CB");
        }
        // Set only after every step has run, outside the lock.
        mIsPreviewOn = true;

        return 0;
    }

    @Override
    protected int onStopPreview() {
        // Returns 0 when nothing is connected, without posting the stopped event.
        if (mCameraDevice == null || mCameraWorkThread == null) {
            return 0;
        }

        // Cleared before the camera is stopped.
        mIsPreviewOn = false;
        synchronized(mEngineSyncObj){
            mCameraDevice.stopPreview();
            LogUtils.d(TAG, "after call CameraDevice.stopPreview()");
            // must set this to null, in case f the previewCallback had been called after
            // calling stopPreview(), and before calling setPreviewCallbackWIthBuffer(null)
            mCameraDevice.setPreviewCallbackWithBuffer(null);
            LogUtils.d(TAG, "before call CameraDevice.stopPreview()");
        }

        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        // Queued only after the camera is stopped and the callback detached, and awaited before
        // the stopped event is sent.
        wtti.nTaskType = 10;
        mCameraWorkThread.addTask("deactive render engine", wtti);
        wtti.waitDone();

        // Send a preview stopped message
        if(mEventHandler != null) {
            // The stopped event is sent only when an event handler exists.
            Message m = mEventHandler.obtainMessage(
                    QCameraComdef.EVENT_PREVIEW_FRAME_STOPPED, 0, 0);
            mEventHandler.sendMessage(m);
        }

        LogUtils.d(TAG, "exit onStopPreview()");
        return 0;
    }

    @Override
    protected void internal_onActiveRE(WorkThreadTaskItem wtti) {
        int correction;
        if(wtti == null) {
            return;
        }
        // Any other payload type fails the task with result -1.
        if(!(wtti.taskParamObj instanceof DisplayUpdateTask)) {
            LogUtils.e(TAG, "mCameraWorkThread ACTIVE_RENDER_ENGINE err!! param is not QCameraDisplayParam");
            wtti.nTaskResultCode = -1;
            return;
        }
        DisplayUpdateTask duT = (DisplayUpdateTask)wtti.taskParamObj;
        if(duT.displayParam == null) {
            wtti.nTaskResultCode = -1;
            return;
        }
        // mCDP is created lazily and overwritten on every activation; onStartPreview reads it to
        // size the next buffers.
        if (mCDP == null) {
            mCDP = new QCameraDisplayParam();
        }
        correction = QCameraUtils.CopyCameraDisplayParam(
                mCDP, duT.displayParam);
        if (0 != correction) {
            wtti.nTaskResultCode = correction;
            return;
        }

        // shEnabled picks whether to lock; onStartPreview passes false because it already holds
        // mEngineSyncObj.
        if(duT.shEnabled) {
            synchronized(mEngineSyncObj){
                correction = nativeCEVGA_ActiveRE(mAMDV, previewFormat, duT.displayParam, duT.pipFrameParam);
            }
        } else {
            correction = nativeCEVGA_ActiveRE(mAMDV, previewFormat, duT.displayParam, duT.pipFrameParam);
        }
        if (0 != correction) {
            LogUtils.e(TAG, "onActiveREInternal failed");
        }
        // The native result, 0 on success, is stored in the task item.
        wtti.nTaskResultCode = correction;
    }

    @Override
    protected void internal_onProcessData(WorkThreadTaskItem wtti) {
        // no work-thread processing for this engine
    }

    private native int nativeCEVGA_ActiveRE(int engineHandle,
            int devDataFormat,
            QCameraDisplayParam displayParam,
            QPIPFrameParam pifParam);

    final native int nativeCEVGA_ProcessData(int engineHandle,
            byte[] inDvFrame, int videoFormat);
}
