/*
 * Records video for the engine through Android's MediaRecorder, bound to the engine's open camera
 * device, while native "fake" start and stop calls keep the native engine in step.
 * onStartRecording creates the export directory and queues a work-thread task.
 * internal_onStartRecord copies the export parameters into mCEP, builds the recorder if needed,
 * starts it and then calls the native start. While recording, every processed data item posts
 * event 2 with the elapsed milliseconds. Stopping reverses this: native stop, then recorder stop
 * and release, camera relock and event 1. Cancel, pause and resume always return -1.
 */
package com.pririvex.engine;

import android.media.MediaRecorder;

import com.pririvex.utils.LogUtils;
import com.pririvex.utils.PerfBenchmark;
import com.pririvex.utils.WorkThreadTaskItem;

import java.io.File;
import java.io.IOException;

class QCamEngineHDExt extends QCamEngineHD {
    private static final String TAG = "QVCE_JAVA_HDExt";

    /**
     * Created by configureRecorder and set back to null whenever it is released, so null means no
     * recorder is configured; internal_onStartRecord reuses a non-null one.
     */
    private MediaRecorder recorder = null;
    /**
     * True from a successful recorder start until internal_onStopRecord; gates the elapsed-time
     * event in internal_onProcessData.
     */
    private boolean recording = false;
    /**
     * Wall-clock milliseconds taken right after recorder.start(); the base for the elapsed time
     * posted while recording.
     */
    private long startTimeMillis = 0;

    /**
     * Both native calls take the engine handle mAMDV and are made only while holding
     * mEngineSyncObj.
     */
    private native int nativeCEHDExt_FakeStartRecord(int engineHandle);
    private native int nativeCEHDExt_FakeStopRecord(int engineHandle);

    QCamEngineHDExt() {
        super(3);
    }

    @Override
    public int getConfig(int keyCode) {
        // Only CONFIG_SECTION_FIRST_FRAME_TIMESTAMP (13) gives 0; any other key, e.g. CONFIG_ZOOM
        // (4), gives -1.
        if (QCameraComdef.CONFIG_SECTION_FIRST_FRAME_TIMESTAMP != keyCode) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int cancelRecording(boolean isUseProcessThreadSync) {
        // Not supported for HDExt
        return -1;
    }

    @Override
    public int pauseRecording(boolean isMakePoster, QPIPSourceMode ept) {
        // Not supported for HDExt
        return -1;
    }

    @Override
    public int resumeRecording(boolean isLocalResume,
            int resumeFrameIdx,
            QPIPSourceMode ePipMode) {
        // Not supported for HDExt
        return -1;
    }

    @Override
    protected int onStartRecording(QBaseCamEngine.StartRecordTask taskParamObj) {
        if(taskParamObj == null || taskParamObj.exportParam == null) {
            return -1;
        }
        // Creates the export file's missing parent directories; the mkdirs result is not checked.
        // A null path, or one with no parent such as "clip.mp4", throws a NullPointerException
        // that is caught here, so the call returns -1.
        try {
            File file = new File(taskParamObj.exportParam.exportFilePath);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        } catch (Exception e) {
            return -1;
        }

        WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
        wtti.nTaskType = 5;
        wtti.taskParamObj = taskParamObj;
        // Queues a type 5 task carrying the start parameters and waits on it; 0 is returned
        // without reading the task's result code.
        mCameraWorkThread.addTask("startRecord", wtti);
        wtti.waitDone();

        return 0;
    }

    @Override
    protected int internal_onStartRecord(StartRecordTask taskParam) {
        if(taskParam == null || taskParam.exportParam == null) {
            return -1;
        }

        int ret;
        // The export parameters must be copied into mCEP before configureRecorder, which reads its
        // frame rate, bit rate and output path.
        if(mCEP == null) {
            mCEP = new QCameraExportParam();
        }
        ret = QCameraUtils.CopyCameraExportParam(mCEP, taskParam.exportParam);
        if (0 != ret) {
            LogUtils.e(TAG, "onStartRecording err: copy cep fails");
            return ret;
        }
        if(recorder == null) {
            ret = configureRecorder();
            if (0 != ret) {
                return ret;
            }
        }
        try {
            // MediaRecorder requires prepare before start. recording and the start time are set
            // only if both succeed; on an exception the recorder is released and -1 is returned.
            recorder.prepare();
            recorder.start();
            recording = true;
            startTimeMillis = System.currentTimeMillis();
        } catch (RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            releaseRecorder();
            return -1;
        }
        // The native start runs only after the recorder is running, and its result becomes this
        // method's return value.
        synchronized(mEngineSyncObj) {
            ret = nativeCEHDExt_FakeStartRecord(mAMDV);
        }
        PerfBenchmark.release("PREVIEW_CB");

        return ret;
    }

    @Override
    protected void internal_onProcessData(WorkThreadTaskItem wtti) {
        super.internal_onProcessData(wtti);
        // Runs after the base processing. Example: a start at 10000 ms and a frame at 12500 ms
        // post event 2 with 2500; the long difference is cast to int.
        if(recording) {
            // report the elapsed recording time in ms
            postEventFromNative(2,
                (int)(System.currentTimeMillis()-startTimeMillis),
                    0,
                    null);
        }
    }

    @Override
    protected int onStopRecording(){
        // mCEP is only set by a start attempt, so a stop before any start returns -1 without
        // queuing anything.
        if(mCEP == null || mCameraWorkThread == null) {
            return -1;
        }
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = 6;
        // Queues a type 6 task and waits on it; 0 is returned whatever the task's result.
        mCameraWorkThread.addTask("stopRecord", wtti);
        wtti.waitDone();
        return 0;
    }

    @Override
    protected int internal_onStopRecord() {
        int ret;
        synchronized(mEngineSyncObj) {
            // The native stop comes first, under mEngineSyncObj, and its result is returned even
            // when no recorder exists.
            ret = nativeCEHDExt_FakeStopRecord(mAMDV);
        }
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when the session received no valid
                // data; catching it lets the recorder still be released, the camera relocked and
                // event 1 posted.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            mCameraDevice.lock();
            postEventFromNative(1, 0,0, null);
            recording = false;
        }

        return ret;
    }

    /**
     * Undoes configureRecorder after a failed prepare or start: releases the recorder and calls
     * lock so the camera returns to the engine after unlock handed it to MediaRecorder. recorder
     * must be non-null here.
     */
    private void releaseRecorder() {
        recorder.release();
        recorder = null;
        mCameraDevice.lock();
    }

    private int configureRecorder(){
        // Returns -1 before creating anything when no camera device is open.
        if(mCameraDevice == null)
            return -1;
        int orientation;
        recorder = new MediaRecorder();
        // unlock lets MediaRecorder drive the camera; the matching lock is in releaseRecorder and
        // internal_onStopRecord.
        mCameraDevice.unlock();
        recorder.setCamera(mCameraDevice);
        // MediaRecorder needs the sources set before the output format, and the encoders, size,
        // rate and file after it; reordering these calls makes them throw.
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoSize(mCDP.exportFrameW, mCDP.exportFrameH);
        // videoFPS is scaled by 1000, e.g. 30000 becomes 30 frames per second.
        recorder.setVideoFrameRate(mCEP.videoFPS/1000);
        recorder.setVideoEncodingBitRate(mCEP.videoBitrates);

        // Camera ID 1 gets a 90 degree hint; every other ID, including -1, gets 270.
        orientation = (1 == mCCP.iCameraID ? 90 : 270);
        recorder.setOrientationHint(orientation);
        // Audio is fixed at mono AAC, 96000 bits per second, 44100 Hz, whatever the export audio
        // fields hold.
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);
        recorder.setAudioEncodingBitRate(96000);
        recorder.setAudioSamplingRate(44100);
        recorder.setOutputFile(mCEP.exportFilePath);

        return 0;
    }
}
