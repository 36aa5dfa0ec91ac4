/*
 * Runs on the background thread that OAuthPost.post starts, sending OAuthPost.pendingParams to the
 * access-token URL and logging the response length.
 */
package com.eltevel.oauth2.client.util;

import android.util.Log;

import com.eltevel.oauth2.client.OAuthClientConfig;

class AccessTokenPostTask implements Runnable {

	@Override
	public void run() {
		String content = OAuthPost.sendPost(
				OAuthClientConfig.URL_ACCESS_TOKEN, OAuthPost.pendingParams);
		Log.i("zhangsan", "===================content length: " + content.length());
	}
	 
	
}
