package com.dordeno.jallarix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordeno.jallarix.sns.AbstractSNSMgr;
import com.dordeno.jallarix.sns.SnsBase;
import com.dordeno.jallarix.sns.SnsFriendsListener;
import com.dordeno.jallarix.sns.SnsListener;

/**
 * Every method is an empty no-op. Nothing is set up, authorised, shared or fetched, and listeners
 * are never called.
 */
public class AbstractSNSMgrImpl extends AbstractSNSMgr {

	@Override
	public void setup(Context context, int plat) {
		
	}

	@Override
	public void auth(int plat, Activity activity, SnsListener listener) {
		
	}

	@Override
	public void unAuth(int plat, Activity activity) {
		
	}

	@Override
	public boolean isAuthed(int plat) {
		
		// This always reports not authorised, for every platform.
		return false;
	}

	@Override
	public void share(Activity activity, int plat, int event, Bundle data, SnsListener listener) {
		
		
	}

	@Override
	public void updateData(int plat, Bundle info) {
		
		
	}

	@Override
	public SnsBase.SnsDataItem getSnsDataItem(int plat) {
		
		// This always returns null, so callers must handle a missing data item.
		return null;
	}

	@Override
	public void getFriends(SnsFriendsListener listener, int plat, int cPage, int cPageSize) {
		
		
	}

	@Override
	public void init(Context context, int plat) {
		
		
	}

	@Override
	public void uninit(int plat) {
		
		
	}

	@Override
	public void unregisterAuthListener() {
		
		
	}

	@Override
	public void authorizeCallBack(Activity activity, int plat, int requestCode, int resultCode, Intent data, SnsListener listener) {
		
		
	}

	@Override
	public void createFriendShip(int plat, SnsFriendsListener listener) {
		
		
	}

	@Override
	public void showFriendShip(SnsFriendsListener listener, int plat) {
		
		
	}

	@Override
	public void mtaStat(Activity activity, MTA_ACTIVITY_STATE state) {
		
		
	}

	@Override
	public void onNewIntent(Intent intent, int plat) {
		
		
	}

}
