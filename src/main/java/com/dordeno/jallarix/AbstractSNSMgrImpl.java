/*
 * Implements the AbstractSNSMgr operations, but only auth and share do any work. Each makes one
 * synchronous call into snssignin and passes the result straight to a callback. The class declares
 * no fields, so nothing from auth or share is remembered for isAuthed, getSnsDataItem or later
 * calls.
 */
package com.dordeno.jallarix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordeno.jallarix.sns.AbstractSNSMgr;
import com.dordeno.jallarix.sns.SnsBase;
import com.dordeno.jallarix.sns.SnsFriendsListener;
import com.dordeno.jallarix.sns.SnsListener;

import snssignin.SnsShare;
import snssignin.SnsSignIn;

/**
 * auth signs in and share shares through the stand-ins of the sign-in services (snssignin in
 * stubs/) and report to the listener. Every other method is an empty no-op: nothing is set up or
 * fetched.
 */
public class AbstractSNSMgrImpl extends AbstractSNSMgr {

	@Override
	public void setup(Context context, int plat) {
		
	}

	@Override
	public void auth(int plat, Activity activity, SnsListener listener) {
		// The Bundle from signIn goes to onAuthComplete unchanged. With a null listener the
		// ternary picks this, so the manager's own onAuthComplete receives it.
		Bundle info = SnsSignIn.signIn(plat);
		(listener != null ? listener : this).onAuthComplete(plat, info);
	}

	@Override
	public void unAuth(int plat, Activity activity) {
		
	}

	@Override
	public boolean isAuthed(int plat) {
		
		// Reports false even right after auth succeeds, because the sign-in result is not stored.
		return false;
	}

	@Override
	public void share(Activity activity, int plat, int event, Bundle data, SnsListener listener) {
		// The returned share id is passed on with the caller's plat and event unchanged, and the
		// same null-listener fallback as auth applies.
		String shareId = SnsShare.share(plat, data);
		(listener != null ? listener : this).onShareComplete(plat, event, shareId);
	}

	@Override
	public void updateData(int plat, Bundle info) {
		
		
	}

	@Override
	public SnsBase.SnsDataItem getSnsDataItem(int plat) {
		
		// Callers get null for every platform and must handle it.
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
