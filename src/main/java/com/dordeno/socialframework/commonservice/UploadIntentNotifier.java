/*
 * Passes every notification straight to the base notifier unchanged, so upload notifications
 * behave exactly as the base class defines.
 */
package com.dordeno.socialframework.commonservice;

import android.content.Context;
import android.content.Intent;

import com.dordeno.jallarix.baseservice.BaseIntentNotifier;
import com.dordeno.jallarix.datacenter.ServiceInternalCB;

public class UploadIntentNotifier extends BaseIntentNotifier {
	@Override
	public void onNotify(Context paramContext, String paramString, Object paramObject, int action, int what, Intent paramIntent, ServiceInternalCB paramServiceInternalCB)
	{
		super.onNotify(paramContext, paramString, paramObject, action, what, paramIntent, paramServiceInternalCB);
	}
}
