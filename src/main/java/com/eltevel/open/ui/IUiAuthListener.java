package com.eltevel.open.ui;

/**
 * 描述：认证授权回调类。
 */
public interface IUiAuthListener {

    /**
     * 授权成功时调用
     */
    public void onComplete(String result);

    /**
     * 授权失败是调用
     */
    public void onError(String Error);

    /**
     * 授权取消时调用
     */
    public void onCancel();

}
