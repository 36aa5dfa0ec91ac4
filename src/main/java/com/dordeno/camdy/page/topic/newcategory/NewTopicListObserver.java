/*
 * Handles the reply to a new-topic list request, but only when the observer was built with order
 * "2". It copies the server's hasMore flag into NewTopicFragment and then posts message 0 to the
 * fragment's handler.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;

class NewTopicListObserver implements BaseSocialObserver {

		final NewTopicFragment fragment;
		final String order;

		NewTopicListObserver(NewTopicFragment paramNewTopicFragment, String paramString) {
			this.fragment = paramNewTopicFragment;
			this.order = paramString;
		}

		public void onNotify(Context paramContext, String paramString, int paramInt, Bundle paramBundle) {
			if ("2".equals(this.order)) {
				if (!paramBundle.isEmpty()) {
					String str1 = paramBundle.getString("Notifier_RawData");
					// Missing raw data or a parse error leaves hasMore unchanged; optBoolean
					// yields false when the key is absent.
					if (!TextUtils.isEmpty(str1))
						try {
							this.fragment.hasMore = NBSJSONObjectInstrumentation.init(str1).optBoolean("hasMore");
						} catch (JSONException localJSONException) {
							localJSONException.printStackTrace();
						}
				}
				if ("2".equals(this.order))
					this.fragment.mHandler.sendEmptyMessage(0);
			}
		}
	}
