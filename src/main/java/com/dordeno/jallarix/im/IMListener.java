package com.dordeno.jallarix.im;

/**
 * Receives the IM events of the manager it is registered with, as
 * onNotify(event, param, submitId, obj) with one of the EVENT_ codes below.
 */
public interface IMListener {
	/** The IM session of the logged-in account started. */
	int EVENT_CONNECTED = 24577;
	/** The IM session ended without being asked to; the app must log in again. param: the SDK error. */
	int EVENT_LOGOUT_REQUIRED = 24578;
	/** A contact was added or deleted. obj: the other account. */
	int EVENT_CONTACTS_CHANGED = 24676;
	/** An invitation arrived or was answered. obj: the account that invited, applied or answered. */
	int EVENT_INVITATIONS_CHANGED = 24677;
	/** A group was made, changed its members, was left or destroyed. obj: the group id. */
	int EVENT_GROUPS_CHANGED = 24776;
	/** A message arrived. param: the unread count of all conversations; obj: the IMMessage. */
	int EVENT_NEW_MESSAGE = 25076;
	/**
	 * A message arrived while the app is in the background and notifications are on. obj: the
	 * account that sent it.
	 */
	int EVENT_MESSAGE_NOTIFICATION = 25077;

	void onNotify(int event, int param, int submitId, Object obj);
}
