/*
 * Entry point that configures the OAuth settings, opens the login dialog and exposes the token and
 * user details held by one TudouOAuth2 instance. init writes static OAuthClientConfig fields
 * shared by every client and dialog, including the redirect URI the dialog matches, so it belongs
 * before Login. Results arrive through the IUiAuthListener passed to Login or postAccessTokenInfo.
 */
package com.eltevel.open.ui;

import android.app.Activity;

import com.eltevel.oauth2.bean.AccessToken;
import com.eltevel.oauth2.bean.AccessTokenInfo;
import com.eltevel.oauth2.bean.UserInfo;
import com.eltevel.oauth2.client.OAuthClientConfig;
import com.eltevel.oauth2.client.SDKException;
import com.eltevel.oauth2.client.TudouOAuth2;
import com.eltevel.oauth2.exception.OAuthException;

public class TudouClient   {

	private TudouOAuth2 oauth2Client;
	private AccessToken accessToken;
	private TudouAuthDialog authDialog;

	public TudouClient() {
		// Always true during construction, since the field starts out null.
		if (oauth2Client == null) {
			oauth2Client = new TudouOAuth2();
		}
	}
	
	public void init(String appKey, String appSecret, String redirectUri) {
		OAuthClientConfig.APP_KEY = appKey;
		OAuthClientConfig.APP_SECRET = appSecret;
		OAuthClientConfig.REDIRECT_URI = redirectUri;
	}

	/**
	 * Creates a new dialog for each call, replacing the previous reference.
	 */
	public void Login(Activity context, IUiAuthListener listener) {
		authDialog = new TudouAuthDialog(context, oauth2Client,listener);
		authDialog.show();
	}

	public AccessToken getAccessToken() {
		// A token held by the OAuth client takes priority; otherwise the value last given to
		// setAccessToken, or null, is returned.
		if (oauth2Client.getAccessToken() != null) {
			accessToken = oauth2Client.getAccessToken();
		}
		return accessToken;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public UserInfo getUserInfo() {
		return oauth2Client.getUserInfo();
	}

	/**
	 * 获取token信息
	 * 
	 * @param token
	 */
	public void postAccessTokenInfo(AccessToken token,IUiAuthListener listener) {
		if (oauth2Client == null) {
			oauth2Client = new TudouOAuth2();
		}
		// Both checked exceptions are reported to the listener as "token_info" and not rethrown.
		try {
			oauth2Client.postAccessTokenInfo(token,listener);
		} catch (OAuthException e) {
			if (listener != null) {
				listener.onError("token_info");
			}
			e.printStackTrace();
		} catch (SDKException e) {
			if (listener != null) {
				listener.onError("token_info");
			}
			e.printStackTrace();
		}
	}

	
	public AccessTokenInfo getAccessTokenInfo() {
		return oauth2Client == null ? null : oauth2Client.getAccessTokenInfo();
	}

}
