/*
 * Barrage service notifier that passes every onNotify call, with all its arguments, to
 * BaseIntentNotifier and adds no behavior of its own.
 */
package com.dordeno.socialframework.productservice.barrage;

import android.content.Context;
import android.content.Intent;

import com.dordeno.jallarix.baseservice.BaseIntentNotifier;
import com.dordeno.jallarix.datacenter.ServiceInternalCB;

public class BarrageIntentNotifier extends BaseIntentNotifier {
	@Override
	public void onNotify(Context context, String action, Object caller, int sessionId, int commandID, Intent intent, ServiceInternalCB serviceInternalCB) {
		super.onNotify(context,action,caller,sessionId,commandID,intent,serviceInternalCB);
	}
}
