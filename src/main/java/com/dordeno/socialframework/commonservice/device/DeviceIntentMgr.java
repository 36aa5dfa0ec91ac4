/*
 * Starts the device register and update requests. Each method first registers the caller's
 * observer for its command, then fills a bundle and starts the service with action
 * action.social.device. The service's handler maps the command to a REST path.
 */
package com.dordeno.socialframework.commonservice.device;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.jallarix.common.DeviceInfo;
import com.dordeno.jallarix.social.BaseSocialObserver;

/**
 * 设备操作管理
 * 
 */
public class DeviceIntentMgr {
	
	final static String REGISTER_CMD = "device.reg";
	final static String UPDATE_CMD = "device.update";
	
	/**
	 * 设备注册
	 * 
	 */
	public static void register(Context context, BaseSocialObserver baseSocialObserver){
		// add observer.
		CommonUtils.registerAPIObserverMgr(REGISTER_CMD, baseSocialObserver);
		// The observer is registered before the service starts, so it is in place when this
		// command's response is dispatched.
		Bundle startBundle = new Bundle();
		startBundle.putString("fingerprint", "[A]" + DeviceInfo.getOpenUDID(context));
		startBundle.putInt("platform", 0);
		CommonUtils.startService(context, "action.social.device", REGISTER_CMD, startBundle);
	}

	/**
	 * 更新设备信息
	 * 
	 */
	public static void update(Context context, String id, BaseSocialObserver baseSocialObserver) {
		// add observer.
		CommonUtils.registerAPIObserverMgr(UPDATE_CMD, baseSocialObserver);
		Bundle startBundle = new Bundle();
		startBundle.putString("id", id);
		startBundle.putString("systemname", "Android");
		// The SDK level is sent as a decimal string, e.g. 30 becomes "30", and Build.PRODUCT is
		// sent as the model.
		startBundle.putString("systemversion", String.valueOf(Build.VERSION.SDK_INT));
		startBundle.putString("model", Build.PRODUCT);
		startBundle.putString("imei", DeviceInfo.getPhoneIMEI(context));
		startBundle.putString("mac", DeviceInfo.getLocalMacAddress(context));
		startBundle.putString("networktype", DeviceInfo.getNetWorkMode(context));
		CommonUtils.startService(context, "action.social.device", UPDATE_CMD, startBundle);
	}
	
}
