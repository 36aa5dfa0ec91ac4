/*
 * Passes device command notifications straight to BaseIntentNotifier.onNotify with every argument
 * unchanged, adding no behaviour of its own.
 */
package com.dordeno.socialframework.commonservice.device;

import android.content.Context;
import android.content.Intent;

import com.dordeno.jallarix.baseservice.BaseIntentNotifier;
import com.dordeno.jallarix.datacenter.ServiceInternalCB;

public class DeviceIntentNotifier extends BaseIntentNotifier {

	public void onNotify(Context context, String cmd, Object object, int completeCode, int status, Intent intent, ServiceInternalCB observer) {
		super.onNotify(context, cmd, object, completeCode, status, intent, observer);
	}
}
