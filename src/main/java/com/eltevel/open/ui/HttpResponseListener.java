package com.eltevel.open.ui;

/**
 * onError receives only a text label, not an exception.
 */
public interface HttpResponseListener {

	/**
	 * 调用成功时的回调函数
	 * 
	 * @param response
	 *            内容
	 * */
	public abstract void onComplete(String response);

	/**
	 * 取消时的回调函数.
	 */
	public abstract void onCancel();

	/**
	 * Oauth2.0验证失败时的回调函数.
	 * 
	 * @param e
	 *            错误信息
	 */
	public abstract void onError(String e);

}
