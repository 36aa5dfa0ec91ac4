package com.dordeno.camdy.page.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IMLoginReceiver extends BroadcastReceiver {
	final LoginActivity activity;

	IMLoginReceiver(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The check has no effect; the received broadcast is otherwise ignored.
		if (this.activity.loginHandler != null)
			;
	}
}
