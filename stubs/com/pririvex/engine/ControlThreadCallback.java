// Stand-in for the video engine (not available): runs a camera engine's control-thread tasks by
// nTaskType, handing each to the engine's on* method; render-engine work goes on to the camera
// thread. A parameter of the wrong type throws, which the work thread reports as event -5.
package com.pririvex.engine;

import com.pririvex.utils.WorkThread;
import com.pririvex.utils.WorkThreadTaskItem;

class ControlThreadCallback implements WorkThread.WorkThreadCB {

    final QBaseCamEngine engine;

    ControlThreadCallback(QBaseCamEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onEvent(int what, int arg1, int arg2, WorkThreadTaskItem taskItem) throws Exception {
        if (what == -5) {
            taskItem.nTaskResultCode = -1;
        }
    }

    @Override
    public void onClearTask(WorkThreadTaskItem taskItem) throws Exception {
        Object param = taskItem.taskParamObj;
        switch (taskItem.nTaskType) {
            case QBaseCamEngine.OPERATION_TASK_TYPE.CONNECT:
                taskItem.nTaskResultCode = engine.onConnect((QCameraConnectParam) param);
                break;
            case QBaseCamEngine.OPERATION_TASK_TYPE.DISCONNECT:
                taskItem.nTaskResultCode = engine.onDisconnect();
                break;
            case QBaseCamEngine.OPERATION_TASK_TYPE.STARTPREVIEW:
                taskItem.nTaskResultCode = engine.onStartPreview((QCameraDisplayParam) param);
                break;
            case QBaseCamEngine.OPERATION_TASK_TYPE.STOPPREVIEW:
                taskItem.nTaskResultCode = engine.onStopPreview();
                break;
            case QBaseCamEngine.OPERATION_TASK_TYPE.STARTRECORD:
                taskItem.nTaskResultCode = engine.onStartRecording((QBaseCamEngine.StartRecordTask) param);
                break;
            case QBaseCamEngine.OPERATION_TASK_TYPE.STOPRECORD:
                taskItem.nTaskResultCode = engine.onStopRecording();
                break;
            case QBaseCamEngine.OPERATION_TASK_TYPE.PAUSERECORD:
                taskItem.nTaskResultCode = engine.onPauseRecording((QPIPSourceMode) param);
                break;
            case QBaseCamEngine.OPERATION_TASK_TYPE.RESUMERECORD:
                taskItem.nTaskResultCode = engine.onResumeRecording((QBaseCamEngine.ResumeRecordTask) param);
                break;
            case QBaseCamEngine.OPERATION_TASK_TYPE.CANCEL_RECORD:
                taskItem.nTaskResultCode = engine.onCancelRecord();
                break;
            case QBaseCamEngine.OPERATION_TASK_TYPE.SET_EFFECT:
                taskItem.nTaskResultCode = engine.onSetEffect((QCamEffect[]) param);
                break;
            case QBaseCamEngine.OPERATION_TASK_TYPE.UPDATE_EFFECT:
                taskItem.nTaskResultCode = engine.onUpdateEffect((QCamEffectUpdateItem[]) param);
                break;
            case QBaseCamEngine.OPERATION_TASK_TYPE.INQUIRE_EFFECT:
                taskItem.taskResultObj = engine.onInquireEffect((QCamEffectInquiryItem[]) param);
                break;
            case QBaseCamEngine.OPERATION_TASK_TYPE.SET_FD_PARAM:
                taskItem.nTaskResultCode = engine.onSetFDParam((QBaseCamEngine.FDParamTask) param);
                break;
            case QBaseCamEngine.OPERATION_TASK_TYPE.UPDATE_DISPLAY_WITHOUT_SH:
                taskItem.nTaskResultCode = onCameraThread(taskItem.nTaskType, param);
                break;
            case QBaseCamEngine.OPERATION_TASK_TYPE.RE_ACTIVE_RENDER_ENGINE:
                // the render engine is taken down and brought up again on the new surface
                onCameraThread(QBaseCamEngine.OPERATION_TASK_TYPE.DEACTIVE_RENDER_ENGINE, null);
                taskItem.nTaskResultCode = onCameraThread(QBaseCamEngine.OPERATION_TASK_TYPE.ACTIVE_RENDER_ENGINE, param);
                break;
            default:
                break;
        }
    }

    /**
     * Runs a task on the camera thread and waits for its result code; -1 when not connected.
     */
    private int onCameraThread(int taskType, Object param) {
        WorkThread cameraThread = engine.mCameraWorkThread;
        if (cameraThread == null) {
            return -1;
        }
        WorkThreadTaskItem item = new WorkThreadTaskItem(true);
        item.nTaskType = taskType;
        item.taskParamObj = param;
        cameraThread.addTask("control:" + taskType, item);
        item.waitDone();
        return item.nTaskResultCode;
    }
}
