/*
 * Runs on a worker thread for the token-info request. It posts requestParams, which carry the
 * access token, to the token-info URL and parses the reply into a new AccessTokenInfo on the
 * TudouOAuth2 instance. On success it posts MSG_COMPLETE with the token_info type; on a parse
 * failure it posts MSG_ERROR with that type.
 */
package com.eltevel.oauth2.client;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.eltevel.oauth2.bean.AccessTokenInfo;

import org.json.JSONException;
import org.json.JSONObject;

class TokenInfoRunnable implements Runnable {

	final TudouOAuth2 auth;

	TokenInfoRunnable(TudouOAuth2 auth) {
		this.auth = auth;
	}

	public void run() {
		String getAccessTokenInfoRes = auth.sendPost(OAuthClientConfig.URL_GET_TOKEN_INFO, auth.requestParams);
		// Cleared before parsing, so getAccessTokenInfo returns null rather than an earlier result
		// when this reply fails to parse.
		auth.accessTokenInfo = null;
		try {
			JSONObject response = NBSJSONObjectInstrumentation.init(getAccessTokenInfoRes);
			int uid = response.getInt("uid");
			String appKey = response.getString("app_key");
			String scope = response.getString("scope");
			// create_at and expires_in are read with getInt, so a non-numeric value throws
			// JSONException and ends in the error branch.
			int createAt = response.getInt("create_at");
			int expiresIn = response.getInt("expires_in");

			// Built only after all five keys parse, so any missing key leaves accessTokenInfo
			// null.
			auth.accessTokenInfo = new AccessTokenInfo();
			auth.accessTokenInfo.setUid(uid);
			auth.accessTokenInfo.setApp_key(appKey);
			auth.accessTokenInfo.setScope(scope);
			auth.accessTokenInfo.setCreate_at(createAt);
			auth.accessTokenInfo.setExpires_in(expiresIn);
			if (auth.handler != null) {
				auth.handler.sendMessage(auth.handler.obtainMessage(TudouOAuth2.MSG_COMPLETE, TudouOAuth2.MSG_TYPE_TOKEN_INFO));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (auth.handler != null) {
				auth.handler.sendMessage(auth.handler.obtainMessage(TudouOAuth2.MSG_ERROR, TudouOAuth2.MSG_TYPE_TOKEN_INFO)); 
			}
		}
	}

}
