/*
 * Runs on a worker thread that TudouOAuth2.startRequest starts. It posts the shared requestParams
 * to the token URL and parses access_token, expires_in and uid into a new AccessToken on the
 * TudouOAuth2 instance. It then reports MSG_COMPLETE with the token type and chains a user-info
 * request for the returned uid. A successful exchange is therefore followed by a second background
 * request, which reports its own outcome.
 */
package com.eltevel.oauth2.client;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.eltevel.oauth2.bean.AccessToken;
import com.eltevel.oauth2.exception.OAuthException;

import org.json.JSONException;
import org.json.JSONObject;

class AccessTokenRunnable implements Runnable {

	final TudouOAuth2 auth;

	AccessTokenRunnable(TudouOAuth2 auth) {
		this.auth = auth;
	}

	public void run() {
		// Reads requestParams once, right away. The postUserInfo call below replaces that field,
		// but this run has already read it.
		String responseStr = auth.sendPost(OAuthClientConfig.URL_ACCESS_TOKEN, auth.requestParams);
		try {
			JSONObject response =  NBSJSONObjectInstrumentation.init(responseStr);
			String mAccessToken = response.getString("access_token");
			int mExpiresIn = response.getInt("expires_in");
			int uid = response.getInt("uid");
			// The AccessToken is stored only after all three keys parse. A missing key or
			// malformed body makes getString or getInt throw JSONException, which leaves the
			// previous token in place.
			auth.accessToken = new AccessToken();
			auth.accessToken.setAccess_token(mAccessToken);
			auth.accessToken.setExpires_in(mExpiresIn);
			auth.accessToken.setUid(uid);
			if (auth.handler != null) {
				// The token-complete message goes out before the user-info request starts, so the
				// listener sees the token result first.
				auth.handler.sendMessage(auth.handler.obtainMessage(TudouOAuth2.MSG_COMPLETE, TudouOAuth2.MSG_TYPE_TOKEN));
			}
			try {
				// Passing auth.authListener keeps the same listener, and the returned uid is sent
				// as the user parameter.
				auth.postUserInfo(String.valueOf(uid), auth.authListener);
			} catch (OAuthException e) {
				e.printStackTrace();
				if (auth.handler != null) {
					auth.handler.sendMessage(auth.handler.obtainMessage(TudouOAuth2.MSG_ERROR, TudouOAuth2.MSG_TYPE_USER_INFO));
				}
			} catch (SDKException e) {
				e.printStackTrace();
				if (auth.handler != null) {
					auth.handler.sendMessage(auth.handler.obtainMessage(TudouOAuth2.MSG_ERROR, TudouOAuth2.MSG_TYPE_USER_INFO));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (auth.handler != null) {
				auth.handler.sendMessage(auth.handler.obtainMessage(TudouOAuth2.MSG_ERROR, TudouOAuth2.MSG_TYPE_TOKEN));
			}
		}
	}
}
