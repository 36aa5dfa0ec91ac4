/*
 * Passes every onNotify argument unchanged to BaseIntentNotifier, so huanxin results use the base
 * notifier's behavior.
 */
package com.dordeno.socialframework.productservice.huanxin;

import android.content.Context;
import android.content.Intent;

import com.dordeno.jallarix.baseservice.BaseIntentNotifier;
import com.dordeno.jallarix.datacenter.ServiceInternalCB;

public class HuanxinIntentNotifier extends BaseIntentNotifier {

	@Override
	public void onNotify(Context context, String action, Object iObj, int arg2,
                         int complete_state, Intent intent, ServiceInternalCB cb) {
		super.onNotify(context, action, iObj, arg2, complete_state, intent, cb);
	}
}
