/*
 * Runs on a worker thread for the user-info request. It posts requestParams to the user-info URL,
 * reads userName, nickName and userPicUrl into a new UserInfo on the TudouOAuth2 instance, and
 * posts MSG_COMPLETE or MSG_ERROR with the user_info type.
 */
package com.eltevel.oauth2.client;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.eltevel.oauth2.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoRunnable implements Runnable {

	final TudouOAuth2 auth;

	UserInfoRunnable(TudouOAuth2 auth) {
		this.auth = auth;
	}

	@Override
	public void run() {
		String getUserJsonRes = auth.sendPost(OAuthClientConfig.URL_USER_INFO, auth.requestParams);
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(getUserJsonRes);
			String userName = json.getString("userName");
			String nickName = json.getString("nickName");
			// The avatar comes from the userPicUrl key of the reply.
			String avatar = json.getString("userPicUrl");
			// Unlike TokenInfoRunnable, this does not clear the field first, so a failed parse
			// leaves any earlier UserInfo in place.
			auth.userInfo = new UserInfo();
			auth.userInfo.setUserName(userName);
			auth.userInfo.setNikeName(nickName);
			auth.userInfo.setAvatar(avatar);
			auth.userInfo.setGender("");
			if (auth.handler != null) {
				auth.handler.sendMessage(auth.handler.obtainMessage(TudouOAuth2.MSG_COMPLETE, TudouOAuth2.MSG_TYPE_USER_INFO));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (auth.handler != null) {
				auth.handler.sendMessage(auth.handler.obtainMessage(TudouOAuth2.MSG_ERROR, TudouOAuth2.MSG_TYPE_USER_INFO));  
			}
		}
	}

}
