// Stand-in for the Tudou OAuth SDK's client config (not available): the app's key, secret and redirect
// (set by TudouClient.init) and the service's endpoints, named after their roles.
package com.eltevel.oauth2.client;

public class OAuthClientConfig {
	public static String APP_KEY;
	public static String APP_SECRET;
	public static String REDIRECT_URI;
	public static String DISPLAY = "mobile";

	private static final String BASE = "https://api.tudou.com/oauth2/";
	public static final String URL_AUTHORIZE = BASE + "authorize";
	public static final String URL_ACCESS_TOKEN = BASE + "access_token";
	public static final String URL_GET_TOKEN_INFO = BASE + "get_token_info";
	public static final String URL_USER_INFO = BASE + "user_info";
}
