// Stand-in for the Tudou OAuth SDK's access-token parameters (not available): the authorization code and
// the client's id and secret; an id or secret left null falls back to OAuthClientConfig.
package com.eltevel.oauth2.client;

public class AccessTokenParams {
	private final String code;
	private String client_id;
	private String client_secret;

	public AccessTokenParams(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public String getClient_id() {
		return client_id;
	}

	public String getClient_secret() {
		return client_secret;
	}
}
