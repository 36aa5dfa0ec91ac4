/*
 * Wraps a native camera engine, reached through the integer handle mAMDV, and drives an
 * android.hardware.Camera through two work threads. Public calls check and copy their arguments,
 * wrap them in typed WorkThreadTaskItem objects and queue them on a control thread; that thread's
 * callback runs the on* methods. Some of those send the task on again to a camera thread that is
 * created on connect. Native calls made from the internal_on* methods and from most on* methods
 * are serialized on mEngineSyncObj. A connect is expected before preview or recording, and release
 * tears down recording, preview, the device, both threads and then the native handle, in that
 * order.
 */
package com.pririvex.engine;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pririvex.utils.LogUtils;
import com.pririvex.utils.PerfBenchmark;
import com.pririvex.utils.WorkThread;
import com.pririvex.utils.WorkThreadTaskItem;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import jallarix.engine.base.IQFontFinder;
import jallarix.engine.base.IQTemplateAdapter;
import jallarix.engine.base.QTemplateData;
import jallarix.utils.QRect;

/**
 * Subclasses supply the preview and render-engine behaviour through the abstract hooks; the shared
 * queuing, recording, effect and connect logic lives here.
 */
public abstract class QBaseCamEngine {
    private static final String TAG = "QVCE_JAVA_Base";

    public static final long RECORDER_MODE_ENABLE_AMPLITUDE = 1;
    public static final int DEVICE_VIDEO_FRAME_PICK_RECT = 1;
    public static final int VIEW_PORT_PICK_RECT = 2;
    public static final String VIRTUAL_CAPTURE_PREX = "XY_Virtual_Capture://";
    /**
     * Keys for PerfBenchmark timings; in this class only CAM_DISCONNECT is started and ended, in
     * onDisconnect, and PREVIEW_CB is released on connect and after a record start.
     */
    public static final String BENCHMARK_CAM_CONNECT = "CAM_CONNECT";
    public static final String BENCHMARK_PREVIEW_START = "PREVIEW_START";
    public static final String BENCHMARK_PREVIEW_STOP = "PREVIEW_STOP";
    public static final String BENCHMARK_CAM_REC_START = "CAM_REC_START";
    public static final String BENCHMARK_CAM_REC_STOP = "CAM_REC_STOP";
    public static final String BENCHMARK_CAM_PIC_CAPTURE = "CAM_PIC_CAPTURE";
    public static final String BENCHMARK_CAM_DISCONNECT = "CAM_DISCONNECT";
    public static final String BENCHMARK_CAM_DATA_PROCESS = "CAM_DATA_PROCESS";
    public static final String BENCHMARK_PREVIEW_CB = "PREVIEW_CB";

    protected static final int CE_TYPE_NONE = 0;
    protected static final int CE_TYPE_VGA = 1;
    protected static final int CE_TYPE_HD = 2;
    protected static final int CE_TYPE_HD_EXT = 3;

    /**
     * FRONT_CAMERA is compared with the connect parameter's camera ID in setCameraFPS, so ID 1
     * takes the front-camera FPS rule. The FPS indexes address the two-element int arrays returned
     * by getSupportedPreviewFpsRange.
     */
    protected static final int FRONT_CAMERA = 1;
    protected static final int BACK_CAMERA = 0;
    protected static final int MIN_FPS_IDX = 0;
    protected static final int MAX_FPS_IDX = 1;

    /**
     * Task type codes stored in WorkThreadTaskItem.nTaskType; the same codes are used for items
     * queued on the control thread and for items forwarded to the camera thread.
     */
    public static final class OPERATION_TASK_TYPE {
        public static final int CONNECT = 1;
        public static final int DISCONNECT = 2;
        public static final int STARTPREVIEW = 3;
        public static final int STOPPREVIEW = 4;
        public static final int STARTRECORD = 5;
        public static final int STOPRECORD = 6;
        public static final int PAUSERECORD = 7;
        public static final int RESUMERECORD = 8;
        public static final int ACTIVE_RENDER_ENGINE = 9;
        public static final int DEACTIVE_RENDER_ENGINE = 10;
        public static final int UPDATE_DISPLAY_WITHOUT_SH = 11;
        public static final int RE_ACTIVE_RENDER_ENGINE = 12;
        public static final int PROCESS_DATA = 13;
        public static final int CANCEL_RECORD = 14;
        public static final int SET_EFFECT = 15;
        public static final int UPDATE_EFFECT = 16;
        public static final int INQUIRE_EFFECT = 17;
        public static final int SET_FD_PARAM = 18;
    }

    class StringPair {
        String first = null;
        String second = null;
    }

    class LabelCount {
        String label = null;
        int count = 0;
    }

    /**
     * Static and handle-free, so it can be called before any engine exists; the sticker width and
     * height go to the native parameters named l and t.
     */
    public static QRect calculatePickRect(int scaleHint, int videoWidth, int videoHeight, int scaledWidth,
            int scaledHeight, int stickerWidth, int stickerHeight) {
        return nativeCEBase_CalculatePickRect(scaleHint, videoWidth, videoHeight, scaledWidth, scaledHeight,
                stickerWidth, stickerHeight);
    }

    /**
     * Engine-owned snapshots. mCCP is filled in internal_onConnect, mCEP at record start, and mCDP
     * is overwritten by display updates; updateDisplayParam refuses to run while mCDP is null.
     */
    protected QCameraConnectParam mCCP = null;
    protected QCameraDisplayParam mCDP = null;
    protected QCameraExportParam mCEP = null;

    /**
     * The camera thread is created in onConnect and dropped on disconnect; the control thread is
     * created lazily by autoStartControlThread.
     */
    protected WorkThread mCameraWorkThread = null;
    protected WorkThread mControlThread = null;
    /**
     * Native engine handle; 0 means none. It is set in the constructor and reset to 0 in release,
     * and getConfig, setConfig and getRecordDuration check for 0 before calling native code.
     */
    protected int mAMDV = 0;
    protected WorkThread.WorkThreadCB mControlThreadCB = new com.pririvex.engine.ControlThreadCallback(this);

    /**
     * Receives the messages built by postEventFromNative; while it is null, events are dropped.
     */
    protected Handler mEventHandler = null;

    /**
     * Gates stopPreview, which queues a STOPPREVIEW task only while this is true and clears it
     * first.
     */
    protected boolean mIsPreviewOn = false;

    /**
     * Lock held around native engine calls and camera device open/release, so that the control
     * thread, the camera thread and callers do not enter them at the same time.
     */
    protected Object mEngineSyncObj = new Object();

    /**
     * Opened in internal_onConnect and released and nulled in onDisconnect.
     */
    protected Camera mCameraDevice = null;

    private final String controlThreadName = "ControlThread";
    private final String cameraThreadName = "CameraThread";

    /**
     * Payload for the RE_ACTIVE_RENDER_ENGINE and UPDATE_DISPLAY_WITHOUT_SH tasks; it carries
     * private copies of the display and PIP frame parameters.
     */
    class DisplayUpdateTask {
        QCameraDisplayParam displayParam = null;
        QPIPFrameParam pipFrameParam = null;
        boolean shEnabled = true;
    }

    /**
     * If native creation fails, the failure is only logged; the object is still built with mAMDV
     * at 0, and the control thread is started either way.
     */
    protected QBaseCamEngine(int aper) {
        mAMDV = nativeCEBase_Create(aper);
        if (mAMDV == 0) {
            LogUtils.e(TAG, "QCamEngine() nativeCE Create failes");
        }

        autoStartControlThread();
    }

    /**
     * Subclass hooks for render-engine activation, per-frame data processing and preview
     * start/stop; onStopPreview is also called directly from release and onDisconnect.
     */
    protected abstract void internal_onActiveRE(WorkThreadTaskItem task);

    protected abstract void internal_onProcessData(WorkThreadTaskItem task);

    protected abstract int onStartPreview(QCameraDisplayParam displayParam);

    protected abstract int onStopPreview();

    /**
     * Null until internal_onConnect opens the device, and null again after onDisconnect or
     * release.
     */
    public Object getCamera() {
        return mCameraDevice;
    }

    public void setEventHandler(Handler evtHandler) {
        mEventHandler = evtHandler;
    }

    /**
     * Returns -1 with no native handle; otherwise returns the native value for cmd unchanged.
     */
    public int getConfig(int cmd) {
        if (mAMDV == 0) {
            return -1;
        }

        int ret = nativeCEBase_GetConfig(mAMDV, cmd);

        return ret;
    }

    /**
     * Returns -1 without a handle. The three face-detection keys are queued and report 0 at once,
     * so a native error for them is not seen here; every other key is set synchronously and
     * returns the native code.
     */
    public int setConfig(int cmd, Object value) {
        int ret = 0;

        if (mAMDV == 0) {
            ret = -1;
        } else if (12289 == cmd || 12290 == cmd || 12291 == cmd) {
            // face detection parameters are applied on the camera thread
            FDParamTask task = new FDParamTask();
            task.configKey = cmd;
            task.configValue = value;
            autoStartControlThread();
            // The item is queued without waiting, so the value is applied later on the control
            // thread's schedule.
            WorkThreadTaskItem item = new WorkThreadTaskItem(false);
            item.nTaskType = OPERATION_TASK_TYPE.SET_FD_PARAM;
            item.taskParamObj = task;
            mControlThread.addTask("setFDParam", item);
        } else {
            ret = nativeCEBase_SetConfig(mAMDV, cmd, value);
        }

        return ret;
    }

    /**
     * Returns 16385 for a null param, a missing surface holder or camera ID -1, and the copy's
     * code if copying fails. Otherwise it returns 0 as soon as the CONNECT task is queued; the
     * outcome of opening the camera is decided later on the camera thread.
     */
    public int connect(QCameraConnectParam ccp) {
        int ret = 0;

        if (ccp == null || ccp.sh_only_for_connect == null || -1 == ccp.iCameraID) {
            LogUtils.e(TAG, "connect error: invalid param!");
            ret = 16385;
        } else {
            // The task gets its own copy, so later changes the caller makes to ccp do not reach
            // the queued connect.
            QCameraConnectParam cccp = new QCameraConnectParam();
            ret = QCameraUtils.CopyCameraConnectParam(cccp, ccp);
            if (ret == 0) {
                LogUtils.d(TAG, "before call connect()");

                autoStartControlThread();
                WorkThreadTaskItem item = new WorkThreadTaskItem(false);
                item.nTaskType = OPERATION_TASK_TYPE.CONNECT;
                item.taskParamObj = cccp;
                mControlThread.addTask("connect", item);

                ret = 0;

                LogUtils.d(TAG, "end call connect()");
            }
        }

        return ret;
    }

    /**
     * Queues DISCONNECT without waiting and returns 0 whatever the camera state.
     */
    public int disconnect() {
        LogUtils.d(TAG, "before call disconnect()");

        autoStartControlThread();
        WorkThreadTaskItem item = new WorkThreadTaskItem(false);
        item.nTaskType = OPERATION_TASK_TYPE.DISCONNECT;
        mControlThread.addTask("disconnect", item);

        LogUtils.d(TAG, "after call disconnect()");

        return 0;
    }

    /**
     * Runs on the caller's thread rather than through the queue. onStopRecording may queue onto
     * mCameraWorkThread, so it must run before onDisconnect and stopCameraThread drop that thread.
     * The native handle is destroyed only after both work threads have been interrupted.
     */
    public void release() {
        onStopRecording();
        onStopPreview();
        onDisconnect();

        stopCameraThread();
        stopControlThread();

        if (mAMDV != 0) {
            LogUtils.d(TAG, "before call nativeCE_UnInit()");

            nativeCEBase_Destroy(mAMDV);

            LogUtils.d(TAG, "after call nativeCE_UnInit()");

            mAMDV = 0;
        }

        // Clearing the state makes later getConfig, setConfig and getRecordDuration calls see no
        // handle.
        mCCP = null;
        mCDP = null;
        mCEP = null;
        mIsPreviewOn = false;
        mCameraDevice = null;

        mCameraWorkThread = null;
        mControlThread = null;

        mControlThreadCB = null;
        mEventHandler = null;
    }

    /**
     * Returns -1 for a null cdp or while no display state is held, and the copy code on a copy
     * failure; otherwise 0. Whether the surface holder changed picks the task. For example, the
     * same holder with a new viewport takes the lighter UPDATE_DISPLAY_WITHOUT_SH path, which ends
     * in internal_onUpdataDisplayIgnoreSH.
     */
    public int updateDisplayParam(QCameraDisplayParam cdp, QPIPFrameParam pfp) {
        int ret = 0;
        boolean bREReInit = true;

        if (cdp == null || mCDP == null) {
            ret = -1;
        } else {
            DisplayUpdateTask task = new DisplayUpdateTask();
            task.shEnabled = true;
            task.displayParam = new QCameraDisplayParam();
            ret = QCameraUtils.CopyCameraDisplayParam(task.displayParam, cdp);
            if (ret != 0) {
                return ret;
            }

            if (pfp != null) {
                // The frame parameter is duplicated so the queued task does not share the caller's
                // object.
                task.pipFrameParam = pfp.duplicate();
            }

            // The holders are compared with equals; a different holder means the render engine
            // must be re-activated on the new surface.
            bREReInit = (cdp.sh_only_for_preview.equals(mCDP.sh_only_for_preview)) ? false : true;

            if (bREReInit) {
                autoStartControlThread();
                WorkThreadTaskItem item = new WorkThreadTaskItem(false);
                item.nTaskType = OPERATION_TASK_TYPE.RE_ACTIVE_RENDER_ENGINE;
                item.taskParamObj = task;
                mControlThread.addTask("ReActive Render Engine", item);
                // This re-activation path waits on its item; the no-holder-change branch below
                // returns right after queuing.
                item.waitDone();
            } else {
                autoStartControlThread();
                WorkThreadTaskItem item = new WorkThreadTaskItem(false);
                item.nTaskType = OPERATION_TASK_TYPE.UPDATE_DISPLAY_WITHOUT_SH;
                item.taskParamObj = task;
                mControlThread.addTask("Update Display without SH", item);
            }
        }

        return ret;
    }

    /**
     * Returns 2 when cdp or its pick rect, viewport or surface holder is null. A failing copy
     * returns its code before anything is queued; otherwise the result is 0 once the item has been
     * queued and waited on.
     */
    public int startPreview(boolean bSync, QCameraDisplayParam cdp) {
        int ret = 0;

        if (cdp == null || cdp.srcPickRect == null || cdp.viewPort == null || cdp.sh_only_for_preview == null) {
            LogUtils.e(TAG, "startPreivew error: invalid param");
            ret = 2;
        } else {
            QCameraDisplayParam ccdp = new QCameraDisplayParam();
            ret = QCameraUtils.CopyCameraDisplayParam(ccdp, cdp);
            if (0 != ret) {
                return ret;
            }

            LogUtils.d(TAG, "before call startPreview()");

            autoStartControlThread();
            WorkThreadTaskItem item = new WorkThreadTaskItem(bSync);
            item.nTaskType = OPERATION_TASK_TYPE.STARTPREVIEW;
            item.taskParamObj = cdp;
            ret = 0;
            mControlThread.addTask("startPreview", item);
            item.waitDone();

            LogUtils.d(TAG, "after call startPreview()");
        }

        return ret;
    }

    /**
     * Calls made while mIsPreviewOn is false do nothing. Clearing the flag before queuing means a
     * repeated call does not queue a second STOPPREVIEW. The method returns 0 in every case.
     */
    public int stopPreview(boolean bSync) {
        LogUtils.d(TAG, "before call stopPreview()");

        if (mIsPreviewOn) {
            mIsPreviewOn = false;

            autoStartControlThread();
            WorkThreadTaskItem item = new WorkThreadTaskItem(bSync);
            item.nTaskType = OPERATION_TASK_TYPE.STOPPREVIEW;
            mControlThread.addTask("stopPreview", item);
            item.waitDone();

            LogUtils.d(TAG, "after call stopPreview()");
        }

        return 0;
    }

    /**
     * Returns 2 for a null cep and the copy code if copying fails; otherwise 0 after queuing,
     * whatever the native start later reports. The export param and the optional source mode are
     * copied into a StartRecordTask.
     */
    public int startRecording(boolean bSync, QCameraExportParam cep, QPIPSourceMode psm) {
        int ret = 0;

        if (cep == null) {
            ret = 2;
        } else {
            QCameraExportParam ccep = new QCameraExportParam();
            ret = QCameraUtils.CopyCameraExportParam(ccep, cep);
            if (ret != 0) {
                LogUtils.e(TAG, "startRecoring err: copy cep fails");
            } else {
                QPIPSourceMode cpsm = (null == psm) ? (null) : (new QPIPSourceMode(psm));

                StartRecordTask recTask = new StartRecordTask();
                recTask.exportParam = ccep;
                recTask.sourceMode = cpsm;

                LogUtils.d(TAG, "before call startRecording()");

                autoStartControlThread();
                WorkThreadTaskItem item = new WorkThreadTaskItem(bSync);
                item.nTaskType = OPERATION_TASK_TYPE.STARTRECORD;
                item.taskParamObj = recTask;
                mControlThread.addTask("startRecord", item);
                item.waitDone();

                LogUtils.d(TAG, "after call startRecording()");

                ret = 0;
            }
        }

        return ret;
    }

    /**
     * A null source mode stays null; onPauseRecording then calls native pause without taking
     * mEngineSyncObj. Returns 0.
     */
    public int pauseRecording(boolean abSync, QPIPSourceMode sourceMode) {
        QPIPSourceMode qSourceMode = (null == sourceMode) ? (null) : (new QPIPSourceMode(sourceMode));

        LogUtils.d(TAG, "before call pauseRecording()");

        autoStartControlThread();
        WorkThreadTaskItem item = new WorkThreadTaskItem(abSync);
        item.nTaskType = OPERATION_TASK_TYPE.PAUSERECORD;
        item.taskParamObj = qSourceMode;
        mControlThread.addTask("pauseRecord", item);
        item.waitDone();

        LogUtils.d(TAG, "after call pauseRecording()");

        return 0;
    }

    /**
     * pipIndex travels in a ResumeRecordTask and reaches native resume as its transitTime
     * argument. A null source mode is left null in the task. Returns 0.
     */
    public int resumeRecording(boolean abSync, int pipIndex, QPIPSourceMode sourceMode) {
        LogUtils.d(TAG, "before call resumeRecording()");

        autoStartControlThread();
        WorkThreadTaskItem item = new WorkThreadTaskItem(abSync);
        item.nTaskType = OPERATION_TASK_TYPE.RESUMERECORD;
        ResumeRecordTask task = new ResumeRecordTask();
        task.pipIndex = pipIndex;
        if (null != sourceMode) {
            task.sourceMode = new QPIPSourceMode(sourceMode);
        }
        item.taskParamObj = task;
        mControlThread.addTask("resumeRecord", item);

        item.waitDone();

        LogUtils.d(TAG, "after call resumeRecording()");

        return 0;
    }

    /**
     * Queues STOPRECORD and returns 0; the native result is not passed back.
     */
    public int stopRecording(boolean bSync) {
        LogUtils.d(TAG, "before call stopRecording()");

        autoStartControlThread();
        WorkThreadTaskItem item = new WorkThreadTaskItem(bSync);
        item.nTaskType = OPERATION_TASK_TYPE.STOPRECORD;
        mControlThread.addTask("stopRecord", item);
        item.waitDone();

        LogUtils.d(TAG, "after call stopRecording()");

        return 0;
    }

    /**
     * Queues CANCEL_RECORD and returns 0; cancellation itself ends in internal_onCancelRecord.
     */
    public int cancelRecording(boolean bSync) {
        LogUtils.d(TAG, "before call cancelRecording()");

        autoStartControlThread();
        WorkThreadTaskItem item = new WorkThreadTaskItem(bSync);
        item.nTaskType = OPERATION_TASK_TYPE.CANCEL_RECORD;
        mControlThread.addTask("cancelRecord", item);
        item.waitDone();

        LogUtils.d(TAG, "after call cancelRecording()");

        return 0;
    }

    /**
     * The base implementation returns -1 for any input; subclasses can override it.
     */
    public int capturePicture(String filename, int pictureWidth) {
        return -1;
    }

    /**
     * Returns 0 when no native handle exists, so a missing engine reads as zero duration.
     */
    public int getRecordDuration() {
        if (mAMDV == 0) {
            return 0;
        } else {
            return nativeCEBase_GetRecordDuration(mAMDV);
        }
    }

    /**
     * The native side fills outStatus; the int it returns is passed back unchanged.
     */
    public int getRecordStatus(QRecorderStatus outStatus) {
        return nativeCEBase_GetRecordStatus(mAMDV, outStatus);
    }

    /**
     * Returns -1 for a null or empty array before queuing. The list is duplicated because
     * internal_onSetEffect releases the list it is given, and the caller's array must not be the
     * one released. Returns 0 after queuing.
     */
    public int setEffect(boolean bSync, QCamEffect[] effect) {
        int ret = 0;
        if (effect == null || effect.length == 0) {
            return -1;
        }

        QCamEffect[] cEffect = QCameraUtils.DuplicateEffectList(effect);

        LogUtils.d(TAG, "before call setEffect()");

        autoStartControlThread();
        WorkThreadTaskItem item = new WorkThreadTaskItem(bSync);
        item.nTaskType = OPERATION_TASK_TYPE.SET_EFFECT;
        item.taskParamObj = cEffect;
        mControlThread.addTask("setEffect", item);
        item.waitDone();

        LogUtils.d(TAG, "after call setEffect()");

        return ret;
    }

    /**
     * Same contract as setEffect: -1 for null or empty, a duplicated list goes in the task, and 0
     * is returned after queuing.
     */
    public int updateEffect(boolean bSync, QCamEffectUpdateItem[] uparam) {
        int ret = 0;
        if (uparam == null || uparam.length == 0) {
            return -1;
        }

        QCamEffectUpdateItem[] cUparam = QCameraUtils.DuplicateEffectUpdateList(uparam);

        LogUtils.d(TAG, "before call updateEffect()");

        autoStartControlThread();
        WorkThreadTaskItem item = new WorkThreadTaskItem(bSync);
        item.nTaskType = OPERATION_TASK_TYPE.UPDATE_EFFECT;
        item.taskParamObj = cUparam;
        mControlThread.addTask("updateEffect", item);
        item.waitDone();

        LogUtils.d(TAG, "after call updateEffect()");

        return ret;
    }

    /**
     * Returns null for null or empty input. With bSync true it returns the result array left in
     * taskResultObj by the worker; with bSync false it returns null even though the inquiry is
     * queued.
     */
    public QCamEffectInquiryResult[] inquireEffect(boolean bSync, QCamEffectInquiryItem[] qieiItems) {
        if (qieiItems == null || qieiItems.length == 0) {
            return null;
        }

        QCamEffectInquiryItem[] cQieiItems = QCameraUtils.DuplicateEffectInquiryList(qieiItems);

        autoStartControlThread();
        WorkThreadTaskItem item = new WorkThreadTaskItem(bSync);
        item.nTaskType = OPERATION_TASK_TYPE.INQUIRE_EFFECT;
        item.taskParamObj = cQieiItems;
        mControlThread.addTask("inquireEffect", item);
        item.waitDone();

        return (bSync) ? ((QCamEffectInquiryResult[])(item.taskResultObj)) : (null);
    }

    /**
     * Native bindings. Apart from Create and the static pick-rect call, each takes the handle
     * produced by nativeCEBase_Create as amdv.
     */
    protected native int nativeCEBase_Create(int apEngOpt);

    protected native int nativeCEBase_Destroy(int amdv);

    protected native int nativeCEBase_SetConfig(int amdv, int cfg, Object value);

    protected native int nativeCEBase_GetConfig(int amdv, int cfg);

    protected native int nativeCEBase_SetTemplateAdapter(int amdv, IQTemplateAdapter tplAdapter);

    protected native int nativeCEBase_SetFontFindingAdapter(int amdv, IQFontFinder fdAdapter);

    protected native int nativeCEBase_SetDeviceVideoFrameSize(int amdv, int width, int height);

    protected native int nativeCEBase_GetRecordDuration(int amdv);

    protected native int nativeCEBase_GetRecordStatus(int amdv, QRecorderStatus outStatus);

    protected native int nativeCEBase_SetEffect(int amdv, QCamEffect[] effect);

    protected native int nativeCEBase_UpdateEffect(int amdv, QCamEffectUpdateItem[] arrQUpi);

    protected native QCamEffectInquiryResult[] nativeCEBase_InquireEffect(int amdv,
            QCamEffectInquiryItem[] arrQIpis);

    protected native int nativeCEBase_CancelRecord(int amdv);

    protected native int nativeCEBase_StartRecord(int amdv, QCameraExportParam cep, QPIPSourceMode psm);

    protected native int nativeCEBase_PauseRecord(int amdv, QPIPSourceMode psm);

    /**
     * Resume callers pass the PIP index in the transitTime slot.
     */
    protected native int nativeCEBase_ResumeRecord(int amdv, int transitTime, QPIPSourceMode psm);

    protected native int nativeCEBase_StopRecord(int amdv);

    protected native int nativeCEBase_UpdateREWithoutSH(int amdv, QCameraDisplayParam cdp, QPIPFrameParam pfp);

    protected native int nativeCEBase_DeActiveRE(int amdv);

    private static native QRect nativeCEBase_CalculatePickRect(int scaleHint, int videoWidth, int videoHeight,
            int scaledWidth, int scaledHeight, int l, int t);

    protected native QTemplateData[] nativeCEBase_GetDivaTemplateData(int amdv);

    /**
     * Only edits the given Parameters; applying them to the device is left to the caller. It reads
     * mCCP, so it belongs after internal_onConnect. An exception thrown here, including a null
     * mCCP, is caught and logged, and the parameters are left as they were.
     */
    protected void setCameraFPS(Camera.Parameters parameters) {
        long product_max = 0L;

        if (parameters == null) {
            return;
        }

        try {
            List<int[]> fpsList = parameters.getSupportedPreviewFpsRange();

            // For camera ID 1, ranges with a negative bound are skipped. Of the valid ranges, the
            // last variable one (min different from max) wins, else the last valid one. For
            // example, with [15000,15000], [7500,30000] and [30000,30000] it picks 7500–30000.
            if (FRONT_CAMERA == mCCP.iCameraID) {
                // With no supported list for this camera, nothing is changed.
                if (fpsList == null) {
                    return;
                }

                int pos_variable = -1;
                int pos_any = -1;
                for (int index = 0; index < fpsList.size(); index++) {
                    int[] range = fpsList.get(index);
                    if (range[MAX_FPS_IDX] < 0 || range[MIN_FPS_IDX] < 0) {
                        continue;
                    }

                    if (range[MAX_FPS_IDX] != range[MIN_FPS_IDX]) {
                        pos_variable = index;
                        pos_any = index;
                    } else {
                        pos_any = index;
                    }
                }

                // prefer the last variable range, else the last valid one
                if (-1 != pos_variable) {
                    int[] range = fpsList.get(pos_variable);
                    parameters.setPreviewFpsRange(range[MIN_FPS_IDX], range[MAX_FPS_IDX]);
                } else if (-1 != pos_any) {
                    int[] range = fpsList.get(pos_any);
                    parameters.setPreviewFpsRange(range[MIN_FPS_IDX], range[MAX_FPS_IDX]);
                }

                return;
            } else if (fpsList != null) {
                int index = 0;
                int pos_max = -1;
                int fps_min = 30000;
                int fps_max = 0;
                // For other cameras, fps_min starts at 30000 and fps_max at 0. The first range
                // whose minimum is at least 30000 is taken, and a later range with the same
                // minimum and a lower maximum replaces its maximum. For example, [15000,30000],
                // [30000,60000] and [30000,30000] end at 30000–30000.
                for (Iterator<int[]> it = fpsList.iterator(); it.hasNext(); index++) {
                    final int[] range = it.next();
                    // first range starting at 30 fps or more; the same start with a lower max replaces it
                    if (range[MIN_FPS_IDX] >= fps_min) {
                        if (fps_max == 0) {
                            fps_min = range[MIN_FPS_IDX];
                            fps_max = range[MAX_FPS_IDX];
                        } else if (fps_min == range[MIN_FPS_IDX] && fps_max > range[MAX_FPS_IDX]) {
                            fps_max = range[MAX_FPS_IDX];
                        }
                    }
                    // fallback: range with the largest min * max product
                    if (product_max < range[MIN_FPS_IDX] * range[MAX_FPS_IDX]) {
                        product_max = range[MAX_FPS_IDX] * range[MIN_FPS_IDX];
                        pos_max = index;
                    }
                }

                int cnt = fpsList.size();
                // The fallback is used only when no range reached 30000; the bounds check guards
                // the index before it is read.
                if (fps_max == 0 && pos_max != -1 && pos_max < cnt) {
                    int[] range = fpsList.get(pos_max);
                    fps_min = range[MIN_FPS_IDX];
                    fps_max = range[MAX_FPS_IDX];
                }
                // set fps range
                if (fps_max != 0) {
                    parameters.setPreviewFpsRange(fps_min, fps_max);
                }
            }
        } catch (Exception ex) {
            LogUtils.e(TAG, "setCameraFPS negotiate FPS exception");
        }
    }

    /**
     * The event becomes a Message with what, arg1, arg2 and obj, and is handled on the handler's
     * looper; it is dropped when no handler is set.
     */
    protected void postEventFromNative(int what, int arg1, int arg2, Object obj) {
        if (null != mEventHandler) {
            Message msg = mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mEventHandler.sendMessage(msg);
        }
    }

    /**
     * Interrupts the thread and forgets it without joining, so a task already running may still
     * finish.
     */
    protected void stopCameraThread() {
        if (mCameraWorkThread != null) {
            mCameraWorkThread.interrupt();
            mCameraWorkThread = null;
        }
    }

    protected void stopControlThread() {
        if (mControlThread != null) {
            mControlThread.interrupt();
            mControlThread = null;
        }
    }

    /**
     * Every method that queues onto mControlThread calls this first, so a missing or interrupted
     * control thread is replaced before the task is added. The new thread runs at foreground
     * priority with idle mode 1.
     */
    protected void autoStartControlThread() {
        if (mControlThread == null || mControlThread.isInterrupted()) {
            mControlThread = new WorkThread(mControlThreadCB, controlThreadName);
            mControlThread.setOSThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
            mControlThread.setIdleMode(1);
            mControlThread.start();

            LogUtils.d(TAG, "autoStartControlThread run");
        }
    }

    /**
     * Creates the parent directory of the export path; any exception there, such as a path with no
     * parent, returns -1. For example, for dir/clip.mp4 it creates dir. A nonzero video codec
     * sends the start to the camera thread and returns 0 whatever that start reports. Codec 0
     * starts natively on this thread under the lock.
     */
    protected int onStartRecording(StartRecordTask recTask) {
        int ret = 0;
        if (recTask == null || recTask.exportParam == null) {
            ret = -1;
        } else {
            try {
                File fExportFile = new File(recTask.exportParam.exportFilePath).getParentFile();

                if (!fExportFile.exists()) {
                    fExportFile.mkdirs();
                }
            } catch (Exception e) {
                ret = -1;
                return ret;
            }

            if (recTask.exportParam.videoCodecType != 0) {
                WorkThreadTaskItem item = new WorkThreadTaskItem(false);
                item.nTaskType = OPERATION_TASK_TYPE.STARTRECORD;
                item.taskParamObj = recTask;
                mCameraWorkThread.addTask("startRecord", item);
                item.waitDone();
            } else {
                // Storing the export parameters in mCEP matters because onStopRecording later
                // chooses its path from mCEP.videoCodecType.
                if (mCEP == null) {
                    mCEP = new QCameraExportParam();
                }

                QCameraUtils.CopyCameraExportParam(mCEP, recTask.exportParam);
                synchronized (mEngineSyncObj) {
                    ret = nativeCEBase_StartRecord(mAMDV, mCEP, recTask.sourceMode);
                    if (ret != 0) {
                        LogUtils.e(TAG, "onStartRecording native startRecord fails");
                    }
                }
            }
        }

        return ret;
    }

    /**
     * The lock is taken only when a source mode is given; a null one goes to native pause
     * directly.
     */
    protected int onPauseRecording(QPIPSourceMode psm) {
        int result;

        if (null == psm) {
            result = nativeCEBase_PauseRecord(mAMDV, null);
        } else {
            synchronized (mEngineSyncObj) {
                result = nativeCEBase_PauseRecord(mAMDV, psm);
            }
        }

        return result;
    }

    /**
     * Returns -1 for a null task; otherwise returns the native resume code, taking the lock only
     * when a source mode is present.
     */
    protected int onResumeRecording(ResumeRecordTask task) {
        if (null == task) {
            return -1;
        }

        int result;

        if (null == task.sourceMode) {
            result = nativeCEBase_ResumeRecord(mAMDV, task.pipIndex, null);
        } else {
            synchronized (mEngineSyncObj) {
                result = nativeCEBase_ResumeRecord(mAMDV, task.pipIndex, task.sourceMode);
            }
        }

        return result;
    }

    /**
     * Returns -1 when no recording parameters were stored, or when the codec is nonzero but no
     * camera thread exists. It returns 0 after the camera thread finishes, or the native stop code
     * when the codec is 0. It mirrors the branch taken in onStartRecording.
     */
    protected int onStopRecording() {
        int ret = -1;
        if (mCEP != null) {
            if (mCEP.videoCodecType != 0) {
                if (mCameraWorkThread != null) {
                    WorkThreadTaskItem item = new WorkThreadTaskItem(true);
                    item.nTaskType = OPERATION_TASK_TYPE.STOPRECORD;
                    mCameraWorkThread.addTask("stopRecord", item);
                    item.waitDone();
                    ret = 0;
                }
            } else {
                synchronized (mEngineSyncObj) {
                    ret = nativeCEBase_StopRecord(mAMDV);
                }
            }
        }

        return ret;
    }

    /**
     * Each call builds and starts a new camera thread at default priority, then queues the connect
     * on it and waits. The item's result code, set by the camera-thread handling, is what this
     * returns.
     */
    protected int onConnect(QCameraConnectParam ccp) {
        int ret = 0;

        mCameraWorkThread = new WorkThread(new CameraTaskCallback(this), "CameraThread");
        mCameraWorkThread.setOSThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
        mCameraWorkThread.start();

        WorkThreadTaskItem item = new WorkThreadTaskItem(true);
        item.nTaskType = OPERATION_TASK_TYPE.CONNECT;
        item.taskParamObj = ccp;
        mCameraWorkThread.addTask("InternalConnect", item);
        item.waitDone();

        ret = item.nTaskResultCode;

        return ret;
    }

    /**
     * Preview is stopped before the lock is taken, then the device is released and the camera
     * thread interrupted under the lock. Returns 0 even when nothing was connected.
     */
    protected int onDisconnect() {
        LogUtils.d(TAG, "enter onDisconnect()");

        onStopPreview();

        synchronized (mEngineSyncObj) {
            PerfBenchmark.startBenchmark(BENCHMARK_CAM_DISCONNECT);

            if (mCameraDevice != null) {
                LogUtils.d(TAG, "before call CameraDevice.release()");

                mCameraDevice.release();

                LogUtils.d(TAG, "after call CameraDevice.release()");

                mCameraDevice = null;
            }

            if (mCameraWorkThread != null) {
                mCameraWorkThread.interrupt();
                mCameraWorkThread = null;
            }

            PerfBenchmark.endBenchmark(BENCHMARK_CAM_DISCONNECT);

            LogUtils.d(TAG, "exit onDisconnect()");

            return 0;
        }
    }

    /**
     * Returns -1 without a camera thread; otherwise 0 after the camera thread has handled the
     * task. The native cancel code is not passed up.
     */
    protected int onCancelRecord() {
        if (mCameraWorkThread == null) {
            return -1;
        }

        int ret = 0;
        WorkThreadTaskItem item = new WorkThreadTaskItem(true);
        item.nTaskType = OPERATION_TASK_TYPE.CANCEL_RECORD;
        mCameraWorkThread.addTask("onCancelRecord", item);
        item.waitDone();

        return ret;
    }

    /**
     * Forwards to the camera thread and waits; it uses mCameraWorkThread without a null check, so
     * it belongs after a connect. Returns 0.
     */
    protected int onSetEffect(QCamEffect[] effect) {
        WorkThreadTaskItem item = new WorkThreadTaskItem(true);
        item.nTaskType = OPERATION_TASK_TYPE.SET_EFFECT;
        item.taskParamObj = effect;
        mCameraWorkThread.addTask("setEffect", item);
        item.waitDone();

        return 0;
    }

    /**
     * The effect list is released after the native call whether or not it succeeded, so callers
     * must pass a copy they no longer need.
     */
    protected int internal_onSetEffect(QCamEffect[] effect) {
        int ret = 0;

        synchronized (mEngineSyncObj) {
            ret = nativeCEBase_SetEffect(mAMDV, effect);
        }

        QCameraUtils.ReleaseEffectList(effect);

        return ret;
    }

    /**
     * Forwards the update to the camera thread, waits, and returns 0 regardless of the native
     * code.
     */
    protected int onUpdateEffect(QCamEffectUpdateItem[] uparam) {
        WorkThreadTaskItem item = new WorkThreadTaskItem(true);
        item.nTaskType = OPERATION_TASK_TYPE.UPDATE_EFFECT;
        item.taskParamObj = uparam;
        mCameraWorkThread.addTask("updateEffect", item);
        item.waitDone();

        return 0;
    }

    /**
     * Waits for the camera thread and returns whatever result object it left in the item.
     */
    protected QCamEffectInquiryResult[] onInquireEffect(QCamEffectInquiryItem[] qieiItems) {
        WorkThreadTaskItem item = new WorkThreadTaskItem(true);
        item.nTaskType = OPERATION_TASK_TYPE.INQUIRE_EFFECT;
        item.taskParamObj = qieiItems;
        mCameraWorkThread.addTask("inquireEffect", item);
        item.waitDone();

        return ((QCamEffectInquiryResult[])(item.taskResultObj));
    }

    /**
     * Runs the face-detection config on the camera thread and waits; returns 0.
     */
    protected int onSetFDParam(FDParamTask task) {
        WorkThreadTaskItem item = new WorkThreadTaskItem(true);
        item.nTaskType = OPERATION_TASK_TYPE.SET_FD_PARAM;
        item.taskParamObj = task;
        mCameraWorkThread.addTask("setFDParam", item);
        item.waitDone();

        return 0;
    }

    /**
     * Runs on the worker under the lock and returns the native update code.
     */
    protected int internal_onUpdateEffect(QCamEffectUpdateItem[] uparam) {
        synchronized (mEngineSyncObj) {
            return nativeCEBase_UpdateEffect(mAMDV, uparam);
        }
    }

    /**
     * Returns -1 for a null task; otherwise applies the stored key and value through native
     * SetConfig under the lock.
     */
    protected int internal_onSetFDParam(FDParamTask task) {
        if (task == null) {
            return -1;
        }
        synchronized (mEngineSyncObj) {
            return nativeCEBase_SetConfig(mAMDV, task.configKey, task.configValue);
        }
    }

    /**
     * Runs under the lock and returns the native inquiry results unchanged.
     */
    protected QCamEffectInquiryResult[] internal_onInquireEffect(QCamEffectInquiryItem[] qieiItems) {
        synchronized (mEngineSyncObj) {
            return nativeCEBase_InquireEffect(mAMDV, qieiItems);
        }
    }

    /**
     * Runs under the lock and returns the native cancel code.
     */
    protected int internal_onCancelRecord() {
        synchronized (mEngineSyncObj) {
            return nativeCEBase_CancelRecord(mAMDV);
        }
    }

    /**
     * Returns 16385 for invalid params, and also when a device is already open, since that branch
     * falls through to the end. Copy failure, a null open, an exception or empty parameters give
     * -1. On success it returns the code of the last SetConfig (key 16388), so 0 means that call
     * succeeded; earlier adapter or config errors are only logged.
     */
    protected int internal_onConnect(QCameraConnectParam ccp) {
        if (ccp == null || ccp.sh_only_for_connect == null || -1 == ccp.iCameraID) {
            LogUtils.e(TAG, "internal_onConnect error: invalid param!");
        } else {
            synchronized (mEngineSyncObj) {
                PerfBenchmark.release(BENCHMARK_PREVIEW_CB);

                if (mCameraDevice != null) {
                    LogUtils.e(TAG, "internal_onConnect Err: already connect!!");
                } else {
                    try {
                        LogUtils.d(TAG, "before call Camera.open(), " + ccp.iCameraID);

                        if (mCCP == null) {
                            mCCP = new QCameraConnectParam();
                        }

                        int cpResult = QCameraUtils.CopyCameraConnectParam(mCCP, ccp);
                        if (0 != cpResult) {
                            LogUtils.e(TAG, "internal_onConnect CopyCameraConnectParam err!");
                            return -1;
                        }

                        mCameraDevice = Camera.open(mCCP.iCameraID);

                        if (mCameraDevice == null) {
                            return -1;
                        }

                        Camera.Parameters camParam = mCameraDevice.getParameters();
                        try {
                            // Parameters that flatten to an empty string count as a failed open:
                            // the device is released here and the exception is rethrown to the
                            // outer catch, which returns -1.
                            if (camParam == null || TextUtils.isEmpty(camParam.flatten())) {
                                throw new Exception("CameraDevice Parameters is empty");
                            }
                        } catch (Exception e) {
                            mCameraDevice.release();
                            mCameraDevice = null;
                            throw e;
                        }

                        // The template adapter is set even when null, while the font finder, app
                        // context and FD data file are set only when present.
                        int setTPLevel = nativeCEBase_SetTemplateAdapter(mAMDV, ccp.templateAdapter);
                        if (setTPLevel != 0) {
                            LogUtils.e(TAG, "nativeCE_SetTemplateAdapter err=" + setTPLevel);
                        }

                        if (null != ccp.fontFindingAdapter) {
                            setTPLevel = nativeCEBase_SetFontFindingAdapter(mAMDV, ccp.fontFindingAdapter);
                            if (setTPLevel != 0) {
                                LogUtils.e(TAG, "nativeCEBase_SetFontFindingAdapter err=" + setTPLevel);
                            }
                        }

                        if (null != ccp.appCtx) {
                            setTPLevel = nativeCEBase_SetConfig(mAMDV, 16385, ccp.appCtx);
                            if (setTPLevel != 0) {
                                LogUtils.e(TAG, "nativeCEBase_SetConfig cfg=16385 err=" + setTPLevel);
                            }
                        }

                        if (ccp.FDDataFile != null && ccp.FDDataFile.length() != 0) {
                            setTPLevel = nativeCEBase_SetConfig(mAMDV, 16387, ccp.FDDataFile);

                            if (setTPLevel != 0) {
                                LogUtils.e(TAG, "nativeCEBase_SetConfig cfg=16387 err=" + setTPLevel);
                            }
                        }

                        // Keys 16386 and 16388 are sent on every successful open, taking the FD
                        // interval and mode from the connect parameters.
                        setTPLevel = nativeCEBase_SetConfig(mAMDV, 16386, ccp.FDInterval);

                        if (setTPLevel != 0) {
                            LogUtils.e(TAG, "nativeCEBase_SetConfig cfg=16386 err=" + setTPLevel);
                        }

                        setTPLevel = nativeCEBase_SetConfig(mAMDV, 16388, ccp.FDMode);

                        if (setTPLevel != 0) {
                            LogUtils.e(TAG, "nativeCEBase_SetConfig cfg=16388 err=" + setTPLevel);
                        }

                        LogUtils.d(TAG, "after call Camera.open()");

                        return setTPLevel;
                    } catch (Exception e) {
                        // Any error while releasing the device during cleanup is swallowed, so the
                        // method still returns -1.
                        try {
                            if (mCameraDevice != null) {
                                mCameraDevice.release();
                                mCameraDevice = null;
                            }
                        } catch (Throwable t) {
                        }
                        e.printStackTrace();
                        return -1;
                    }
                }
            }
        }

        return 16385;
    }

    /**
     * Returns -1 for a missing task or export param and the copy code on a copy failure; otherwise
     * the native start code. The PREVIEW_CB benchmark is released after any native start attempt,
     * successful or not.
     */
    protected int internal_onStartRecord(StartRecordTask recTask) {
        int ret = 0;

        if (recTask == null || recTask.exportParam == null) {
            ret = -1;
        } else {
            if (mCEP == null) {
                mCEP = new QCameraExportParam();
            }

            ret = QCameraUtils.CopyCameraExportParam(mCEP, recTask.exportParam);
            if (ret != 0) {
                LogUtils.e(TAG, "onStartRecording err: copy cep fails");
            } else {
                synchronized (mEngineSyncObj) {
                    ret = nativeCEBase_StartRecord(mAMDV, mCEP, recTask.sourceMode);
                    if (ret != 0) {
                        LogUtils.e(TAG, "internal_onStartRecord native startRecord fails");
                    }
                }

                PerfBenchmark.release(BENCHMARK_PREVIEW_CB);
            }
        }

        return ret;
    }

    /**
     * Runs under the lock and returns the native stop code.
     */
    protected int internal_onStopRecord() {
        synchronized (mEngineSyncObj) {
            return nativeCEBase_StopRecord(mAMDV);
        }
    }

    /**
     * Returns -1 when the task, its display param or mCDP is missing. mCDP is updated before the
     * native call, so it holds the new values even if the native update then fails.
     */
    protected int internal_onUpdataDisplayIgnoreSH(DisplayUpdateTask task) {
        int ret = 0;
        if (task == null || task.displayParam == null || mCDP == null) {
            ret = -1;
        } else {
            ret = QCameraUtils.CopyCameraDisplayParam(mCDP, task.displayParam);
            if (ret == 0) {
                synchronized (mEngineSyncObj) {
                    ret = nativeCEBase_UpdateREWithoutSH(mAMDV, task.displayParam, task.pipFrameParam);
                }
            }
        }

        return ret;
    }

    /**
     * Runs under the lock and returns the native deactivate code.
     */
    protected int internal_onDeActiveRE() {
        synchronized (mEngineSyncObj) {
            return nativeCEBase_DeActiveRE(mAMDV);
        }
    }

    /**
     * Payload built by startRecording from copies of the caller's export param and source mode.
     */
    class StartRecordTask {
        QCameraExportParam exportParam = null;
        QPIPSourceMode sourceMode = null;
    }

    /**
     * pipIndex here ends up as the native transitTime argument.
     */
    class ResumeRecordTask {
        int pipIndex = 0;
        QPIPSourceMode sourceMode = null;
    }

    class PIPSourceTask {
        int srcIdx = 0;
        QPIPSource source = null;
    }

    /**
     * Carries one setConfig key and value from setConfig to internal_onSetFDParam.
     */
    class FDParamTask {
        int configKey = 0;
        Object configValue = null;
    }
}
