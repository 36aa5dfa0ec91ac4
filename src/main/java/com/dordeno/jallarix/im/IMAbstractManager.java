package com.dordeno.jallarix.im;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One IM service behind the IMClient facade. It keeps the registered listeners and the notification
 * params; each service does the rest.
 */
public abstract class IMAbstractManager {
	private final List<IMListener> listeners = new CopyOnWriteArrayList<IMListener>();
	/**
	 * Set through IMClient before init, for the service to read; the app sets none yet.
	 */
	protected final Map<Integer, Object> notificationParams = new HashMap<Integer, Object>();

	/**
	 * A listener registered twice is told once.
	 */
	public void registerListener(IMListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(IMListener listener) {
		listeners.remove(listener);
	}

	protected void notifyListeners(int event, int param, int submitId, Object obj) {
		for (IMListener listener : listeners) {
			listener.onNotify(event, param, submitId, obj);
		}
	}

	public void setNotificationParam(int key, Object value) {
		notificationParams.put(key, value);
	}

	public abstract void init(Context context);

	public abstract void uninit();

	public abstract void setAppInited();

	public abstract void setShowNotificationInBackgroud(boolean show);

	/**
	 * A bit set: 0 turns message notifications off.
	 */
	public abstract void setNotificationType(int notificationType);

	public abstract void setNickname(String nick);

	public abstract void createAccount(String username, String password, IMCallback callback);

	public abstract void login(String username, String password, IMCallback callback);

	public abstract void logout();

	public abstract void setAcceptInivitationAlways(boolean always);

	/**
	 * Keyed by account name.
	 */
	public abstract Map<String, IMContactInfo> getContactInfos();

	/**
	 * Keyed by group id.
	 */
	public abstract Map<String, IMGroupInfo> getGroupInfos();

	/**
	 * Conversations that hold messages, the one with the latest message first.
	 */
	public abstract List<IMConversationInfo> getConversationInfos();

	public abstract List<IMInvitationInfo> getInvitationInfos();

	public abstract IMConversationInfo getConversation(String remoteUsername);

	public abstract void delConversation(String remoteUsername);

	public abstract void addFriend(String remoteUsername);

	public abstract void delFriend(String remoteUsername);

	/**
	 * Answers the latest open invitation or group application from remoteUsername.
	 */
	public abstract void acceptInvitation(String remoteUsername);

	public abstract void refuseInvitation(String remoteUsername);

	public abstract List<String> getBlackList();

	/**
	 * blackListFlag 0: no more messages from userName; any other value: none to userName either.
	 */
	public abstract void addUserToBlackList(String userName, int blackListFlag);

	public abstract void deleteUserFromBlackList(String userName);

	/**
	 * allMembers: every member may invite; openGroup: anyone may join without asking.
	 */
	public abstract void createGroup(String groupName, String desc, boolean allMembers, boolean openGroup,
									 int maxUsers);

	public abstract void destroyGroup(String groupId);

	public abstract void addUserToGroup(String groupId, String remoteUsername);

	public abstract void removeUserFromGroup(String groupId, String remoteUsername);

	public abstract void inviteUserToGroup(String groupId, String remoteUsername, String reason);

	public abstract void applyJoinToGroup(String groupId, String groupName);

	public abstract void exitFromGroup(String groupId);

	public abstract void blockMessageOfGroup(String groupId, boolean block);
}
