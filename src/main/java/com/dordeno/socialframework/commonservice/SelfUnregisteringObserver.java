/*
 * Wraps an observer so that its first notification removes it from the observer manager under its
 * key, then passes the call through unchanged.
 */
package com.dordeno.socialframework.commonservice;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

final class SelfUnregisteringObserver implements BaseSocialObserver {

	final String observerKey;
	final BaseSocialObserver wrappedObserver;

	SelfUnregisteringObserver(String key, BaseSocialObserver observer) {
		observerKey = key;
		wrappedObserver = observer;
	}

	@Override
	public void onNotify(Context context, String action, int event, Bundle args) {

		// Removal happens before delegation, so a re-registration under the same key inside the
		// wrapped onNotify is not undone.
		CommonUtils.unregisterAPIObserverMgr(observerKey);

		wrappedObserver.onNotify(context, action, event, args);
	}
}
