/*
 * Registers two extra table codes with the base provider and lazily creates one database helper,
 * which every later call to getSocialDBHelper returns.
 */
package com.dordeno.socialframework.commonservice;

import android.content.Context;
import android.net.Uri;

import com.dordeno.jallarix.baseservice.BaseProvider;
import com.dordeno.jallarix.datacenter.SocialDBHelper;

import java.util.HashMap;

public class CommonSocialProvider extends BaseProvider {

	@Override
	public void onRegisterTable(HashMap<Integer, String> tableMaps) {

		tableMaps.put(1002, "UserInfo");
		tableMaps.put(1003, "UpNodes");

		// The entries are put before delegating, so the base implementation receives the map with
		// these two codes already present.
		super.onRegisterTable(tableMaps);
	}

	@Override
	public SocialDBHelper getSocialDBHelper(Context context, Uri paramUri) {
		// Only the first call's context is used; later calls reuse the same helper and ignore
		// their context and Uri.
		if (mBaseSQLiteOpenHelper == null) {
			mBaseSQLiteOpenHelper = new CommonProviderDatabaseHelper(context,
																	 getDatabasePathName(),
																	 null,
																	 1);
		}
		return mBaseSQLiteOpenHelper;
	}
}
