/*
 * Callbacks the camera layer reports back to the UI for connecting, preview and recording
 * lifecycle steps, plus recording time and face-detection updates. The stop, pause and resume
 * callbacks each carry an integer error or status code.
 */
package com.dordeno.camdy.page.camera;

public interface ICameraCallback {

    /**
     * 连接成功Callback
     */
    void onConnectCallback();

    /**
     * 断开连接Callback
     */
    void onDisconnectCallback();


    /**
     * 预览启动Callback
     */
    void onStartPreviewCallback();

    /**
     * 预览停止的Callback
     */
    void onStopPreviewCallback();

    /**
     * 启动录像的Callback
     */
    void onStartRecordCallback();

    /**
     * 停止录像的Callback
     */
    void onStopRecordCallback(int errorCode);

    /**
     * 暂停录像完毕的Callback
     */
    void onPauseRecordCallback(int status);

    /**
     * 恢复录像
     */
    void onResumeRecordCallback(int status);

    /**
     * 录像时间的Callback
     */
    void onTimeCallback(int time);

    /**
     * 录像时候的人脸检测
     */
    void onFaceDetecteCallback(boolean flag);

}
