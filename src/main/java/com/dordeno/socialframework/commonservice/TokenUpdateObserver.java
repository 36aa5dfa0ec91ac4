/*
 * When a request finishes, reads a JSON response holding an id and a token and writes the token
 * into two provider tables, UserAccount and SNS, for the row whose _id matches the id.
 */
package com.dordeno.socialframework.commonservice;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

class TokenUpdateObserver implements BaseSocialObserver {

	final CommonResponseErrorHandler responseErrorHandler;

	final ContentResolver contentResolver;

	TokenUpdateObserver(CommonResponseErrorHandler handler, ContentResolver resolver) {
		responseErrorHandler = handler;
		contentResolver = resolver;
	}

	@Override
	public void onNotify(Context context, String action, int event, Bundle args) {

		// 131072: request finished
		if (event == 131072) {
			// The raw response text arrives in the notification bundle. A JSON failure is printed
			// and leaves both tables unchanged.
			String rawData = args.getString("Notifier_RawData");

			try {
				JSONObject json = NBSJSONObjectInstrumentation.init(rawData);
				// handle response
				long uid = json.getLong("id");
				String token = json.optString("token");

				Uri uri = BaseProviderUtils.getTableUri("UserAccount");
				ContentValues values = new ContentValues();
				values.put("token", token);
				// Both updates select by _id, so each changes only the row keyed by the response
				// id: the token goes to UserAccount.token and SNS.accesstoken.
				contentResolver.update(uri, values, "_id =?", new String[]{String.valueOf(uid)});

				ContentValues values1 = new ContentValues();
				values1.put("accesstoken", token);
				contentResolver.update(BaseProviderUtils.getTableUri("SNS"), values1, "_id =? ", new String[]{String.valueOf(uid)});

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
