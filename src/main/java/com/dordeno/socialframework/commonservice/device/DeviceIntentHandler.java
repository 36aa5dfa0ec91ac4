/*
 * Maps the two device commands to their REST paths and handles their responses. Only a successful
 * registration is acted on: its returned id is written into the KeyValueMap table under the key
 * device_id. Update responses and failed registrations pass through untouched.
 */
package com.dordeno.socialframework.commonservice.device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.AbsCommonIntentHandler;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.jallarix.api.SocialResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备相关操作管理
 */
public class DeviceIntentHandler extends AbsCommonIntentHandler {

	private final static String REGISTER_PATH = "/api/rest/device/register";
	private final static String UPDATE_PATH = "/api/rest/device/update";

	/**
	 * Read only by getAPIUrl; a command not put here yields null.
	 */
	private static Map<String, String> apiUrlMap = new HashMap<String, String>();

	static {
		apiUrlMap.put(DeviceIntentMgr.REGISTER_CMD, REGISTER_PATH);
		apiUrlMap.put(DeviceIntentMgr.UPDATE_CMD, UPDATE_PATH);
	}

	public String getAPIUrl(String cmd) {
		return apiUrlMap.get(cmd);
	}

	public void onProcessResponse(Context context, String cmd, SocialResponse socialResponse, Bundle bundle) {
		if (null == cmd || socialResponse == null) {
			return;
		}
		
		if (DeviceIntentMgr.REGISTER_CMD.equals(cmd)) {
            // A complete code of 0 marks success; a response without an id leaves the table
            // unchanged.
            if (socialResponse.mCompleteCode == 0) {
				Object object = socialResponse.getObject("id");
				if (object != null) {
					ContentResolver contentResolver = context.getContentResolver();
					ContentValues contentValues = new ContentValues();
					contentValues.put("key", "device_id");
					contentValues.put("value", object.toString());
					contentResolver.insert(BaseProviderUtils.getTableUri("KeyValueMap"), contentValues);
				}
			}
		}
	}

}
