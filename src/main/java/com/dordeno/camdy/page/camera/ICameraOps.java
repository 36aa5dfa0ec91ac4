package com.dordeno.camdy.page.camera;

/**
 * 引擎接口
 *
 */
public interface ICameraOps {

    /**
     * 连接引擎
     */
    void connect();

    /**
     * 断开引擎连接
     */
    void disConnect();

    /**
     * 启动预览
     */
    void startPreview();

    /**
     * 停止预览
     */
    void stopPreview();

    /**
     * 启动录像
     */
    void startRecord();

    /**
     * 停止录像
     */
    void stopRecord();

    /**
     * 暂停录像
     */
    void pauseRecord();

    /**
     * 恢复录像
     */
    void resumeRecord();

    /**
     * 取消所有录像,删除clip和相应路径
     */
    void cancelRecord();

    /**
     * 结束录像
     */
    void finishRecord();

    /**
     * 切换摄像头，内置CameraID，前置或后置
     */
    void swapCamera();

    /**
     * 设置美颜效果
     */
    void setFBEffect(String filePath);

    /**
     * 设置大眼脸效果
     */
    void setFDEffect(String filePath);

    /**
     * 设置美颜和大眼脸强度
     */
    void setFBLevel(int level);

    /**
     * 删除录像Clip
     */
    void deleteClip();

    /**
     * 切换模式
     */
    void changeMode();

    /**
     * 同时设置多个参数
     */
    void updateParams();

    /**
     * 倍速接口(0是标准,负数是慢速,正数是快速)
     */
    void setTimeScale(int timeScale);

    /**
     * 设置音乐背景
     */
    void setMusicEffect(String filePath);
}
