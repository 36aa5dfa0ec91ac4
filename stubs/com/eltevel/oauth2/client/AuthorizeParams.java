// Stand-in for the Tudou OAuth SDK's authorize parameters (not available): what the caller gives for the
// authorize page; a value left null falls back to OAuthClientConfig.
package com.eltevel.oauth2.client;

public class AuthorizeParams {
	private String client_id;
	private String redirect_uri;
	private String display;
	private String scope;
	private String state;

	public String getClient_id() {
		return client_id;
	}

	public String getRedirect_uri() {
		return redirect_uri;
	}

	public String getDisplay() {
		return display;
	}

	public String getScope() {
		return scope;
	}

	public String getState() {
		return state;
	}
}
