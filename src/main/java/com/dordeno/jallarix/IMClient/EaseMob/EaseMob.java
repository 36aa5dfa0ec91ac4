/*
 * Runs the app's IM layer on the EaseMob SDK; init must come first, since it stores the context
 * and main-thread handler that the rest relies on. It registers one listener object for
 * connection, message, contact and group events and then starts the SDK. The package-level methods
 * post, notifyLater, onNewMessage and saveInvitation queue IMListener events through that handler.
 * The invitation DAO is opened lazily for whichever account the SDK reports as current and is
 * reopened when that account changes. uninit and logout close it, and uninit also clears the
 * handler so later events are dropped.
 */
package com.dordeno.jallarix.IMClient.EaseMob;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.im.IMAbstractManager;
import com.dordeno.jallarix.im.IMCallback;
import com.dordeno.jallarix.im.IMContactInfo;
import com.dordeno.jallarix.im.IMConversationInfo;
import com.dordeno.jallarix.im.IMGroupInfo;
import com.dordeno.jallarix.im.IMInvitationInfo;
import com.dordeno.jallarix.im.IMListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM manager over the EaseMob SDK. Callbacks and IM events reach the app on the main thread;
 * invitations are kept per account by InviteMessageDao. Contact and group operations report failures
 * only to the log.
 */
public class EaseMob extends IMAbstractManager
{
    /**
     * Log tag for the failures that contact and group operations only log.
     */
    private static final String TAG = "EaseMob";
    /**
     * The only error code this class reports itself, used when account creation throws.
     */
    private static final int ERROR_CREATE_ACCOUNT = 1;

    /**
     * The same instance must be passed to the remove and unregister calls in uninit, so it is held
     * for the manager's lifetime.
     */
    private final EaseMobEventListener sdkListener = new EaseMobEventListener(this);
    /**
     * The application context, so no activity is held; null before init, which makes inviteDao
     * return null.
     */
    private Context context;
    /**
     * Null before init and after uninit; events and callbacks are dropped then.
     */
    Handler handler;
    /**
     * Zero turns off notification events; any other value allows them. Volatile because setters
     * and onNewMessage may run on different threads.
     */
    private volatile int notificationType;
    private volatile boolean showNotificationInBackground;
    /**
     * inviteDaoUser names the account inviteDao was opened for; both are null while closed and are
     * only touched inside the synchronized DAO methods.
     */
    private InviteMessageDao inviteDao;
    private String inviteDaoUser;

    @Override
    public void init(Context context)
    {
        this.context = context.getApplicationContext();
        // Every queued callback and event runs on the main looper through this handler.
        handler = new Handler(Looper.getMainLooper());
        EMChatManager.getInstance().addConnectionListener(sdkListener);
        EMChatManager.getInstance().registerEventListener(sdkListener);
        EMContactManager.getInstance().setContactListener(sdkListener);
        EMGroupManager.getInstance().setGroupChangeListener(sdkListener);
        // After the listeners, so that they hear of the session the SDK restores.
        EMChat.getInstance().init(this.context);
    }

    @Override
    public void uninit()
    {
        // Each listener added in init is removed or cleared here, in the same roles.
        EMChatManager.getInstance().removeConnectionListener(sdkListener);
        EMChatManager.getInstance().unregisterEventListener(sdkListener);
        EMContactManager.getInstance().setContactListener(null);
        EMGroupManager.getInstance().setGroupChangeListener(null);
        closeInviteDao();
        // Cleared last; post checks for null, so events arriving after this are dropped.
        handler = null;
    }

    void post(Runnable runnable)
    {
        // Read into a local so a concurrent uninit between the check and the post cannot cause a
        // null dereference.
        Handler h = handler;
        if (h != null)
        {
            h.post(runnable);
        }
    }

    void notifyLater(final int event, final int param, final Object obj)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on the main thread; the second numeric parameter is always 0 for events
                // raised here.
                notifyListeners(event, param, 0, obj);
            }
        });
    }

    /**
     * Every message raises EVENT_NEW_MESSAGE. EVENT_MESSAGE_NOTIFICATION follows while the app is in
     * the background, notifications are on and showing them in the background is allowed.
     */
    void onNewMessage(EMMessage message)
    {
        // The unread count is read when the message arrives, not when the queued event runs.
        notifyLater(IMListener.EVENT_NEW_MESSAGE, EMChatManager.getInstance().getUnreadMsgsCount(),
                new EaseMobMessage(this, message));
        // Because && short-circuits, the process-list query runs only when the two flags already
        // allow a notification.
        if (notificationType != 0 && showNotificationInBackground && !isAppInForeground())
        {
            // The event carries the sender's username as its object.
            notifyLater(IMListener.EVENT_MESSAGE_NOTIFICATION, 0, message.getFrom());
        }
    }

    private boolean isAppInForeground()
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null)
        {
            for (ActivityManager.RunningAppProcessInfo process : processes)
            {
                // Only the process named exactly as the package matches, so separate processes of
                // the app do not count.
                if (context.getPackageName().equals(process.processName))
                {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A missing process list or no matching entry counts as background.
        return false;
    }

    /**
     * Keeps one invitation per account, its latest, then raises EVENT_INVITATIONS_CHANGED.
     */
    void saveInvitation(String from, String groupId, String groupName, String reason,
                        InviteMessage.InviteMesageStatus status)
    {
        // With no logged-in account nothing is stored, but the change event below is still raised.
        InviteMessageDao dao = inviteDao();
        if (dao != null)
        {
            InviteMessage msg = new InviteMessage();
            msg.setFrom(from);
            msg.setGroupId(groupId);
            msg.setGroupName(groupName);
            msg.setReason(reason);
            // Local time of saving, not the time the invitation was sent.
            msg.setTime(System.currentTimeMillis());
            msg.setStatus(status);
            // Deleting before saving keeps one row per sender; in the opposite order the new row
            // would be removed.
            dao.deleteMessage(from);
            dao.saveMessage(msg);
        }
        notifyLater(IMListener.EVENT_INVITATIONS_CHANGED, 0, from);
    }

    /**
     * The DAO of the logged-in account, opened on first use; null while none is logged in.
     */
    private synchronized InviteMessageDao inviteDao()
    {
        // The SDK's current account decides which DAO is used.
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null || context == null)
        {
            return null;
        }
        // When the account changes, say from A to B, A's DAO is closed and B's opened; with the
        // same account the open one is reused.
        if (!user.equals(inviteDaoUser))
        {
            closeInviteDao();
            inviteDao = new InviteMessageDao(context, user);
            inviteDaoUser = user;
        }
        return inviteDao;
    }

    /**
     * Shares the lock with inviteDao, so a close cannot interleave with opening the next account's
     * DAO.
     */
    private synchronized void closeInviteDao()
    {
        if (inviteDao != null)
        {
            inviteDao.close();
        }
        inviteDao = null;
        inviteDaoUser = null;
    }

    @Override
    public void setAppInited()
    {
        EMChat.getInstance().setAppInited();
    }

    @Override
    public void setShowNotificationInBackgroud(boolean show)
    {
        showNotificationInBackground = show;
    }

    @Override
    public void setNotificationType(int notificationType)
    {
        this.notificationType = notificationType;
    }

    @Override
    public void setNickname(String nick)
    {
        EMChatManager.getInstance().updateCurrentUserNick(nick);
    }

    @Override
    public void createAccount(String username, String password, IMCallback callback)
    {
        // createAccountOnServer runs on the calling thread and returns only once it is done; the
        // result is still queued, so the callback runs after this method returns.
        EMCallbackAdapter result = new EMCallbackAdapter(this, callback);
        try
        {
            EMChatManager.getInstance().createAccountOnServer(username, password);
            result.onSuccess();
        } catch (EaseMobException e)
        {
            result.onError(ERROR_CREATE_ACCOUNT, e.getMessage());
        }
    }

    @Override
    public void login(String username, String password, IMCallback callback)
    {
        // The SDK reports login asynchronously; the adapter moves its result to the main thread.
        EMChatManager.getInstance().login(username, password, new EMCallbackAdapter(this, callback));
    }

    @Override
    public void logout()
    {
        EMChatManager.getInstance().logout();
        // Closed so the next account to log in opens its own invitation store.
        closeInviteDao();
    }

    @Override
    public void setAcceptInivitationAlways(boolean always)
    {
        EMContactManager.getInstance().setAcceptInvitationAlways(always);
    }

    @Override
    public Map<String, IMContactInfo> getContactInfos()
    {
        // Keyed by username, each with the nickname the SDK holds for it.
        Map<String, IMContactInfo> infos = new HashMap<String, IMContactInfo>();
        for (String name : EMContactManager.getInstance().getContactUserNames())
        {
            infos.put(name, new IMContactInfo(name, EMChatManager.getInstance().getUserNick(name)));
        }
        return infos;
    }

    @Override
    public Map<String, IMGroupInfo> getGroupInfos()
    {
        Map<String, IMGroupInfo> infos = new HashMap<String, IMGroupInfo>();
        for (EMGroup group : EMGroupManager.getInstance().getAllGroups())
        {
            // Keyed by group id, so a repeated id keeps only its last entry.
            infos.put(group.getGroupId(), new IMGroupInfo(group.getGroupId(), group.getGroupName()));
        }
        return infos;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<IMConversationInfo> getConversationInfos()
    {
        List<EMConversation> conversations = new ArrayList<EMConversation>();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values())
        {
            // Conversations with no last message are left out of the list.
            if (conversation.getLastMessage() != null)
            {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new ConversationComparator(this));
        List<IMConversationInfo> infos = new ArrayList<IMConversationInfo>();
        for (EMConversation conversation : conversations)
        {
            // Wrapped after sorting, so the returned list keeps the comparator's order.
            infos.add(new EaseMobConversation(this, conversation));
        }
        return infos;
    }

    @Override
    public List<IMInvitationInfo> getInvitationInfos()
    {
        InviteMessageDao dao = inviteDao();
        // Always a new list, empty while no account is logged in, so callers can change it without
        // touching the stored rows.
        return dao == null ? new ArrayList<IMInvitationInfo>()
                : new ArrayList<IMInvitationInfo>(dao.getAllMessages());
    }

    /**
     * Null while no account is logged in.
     */
    @Override
    public IMConversationInfo getConversation(String remoteUsername)
    {
        EMConversation conversation = EMChatManager.getInstance().getConversation(remoteUsername);
        return conversation == null ? null : new EaseMobConversation(this, conversation);
    }

    @Override
    public void delConversation(String remoteUsername)
    {
        EMChatManager.getInstance().deleteConversation(remoteUsername);
    }

    @Override
    public void addFriend(String remoteUsername)
    {
        try
        {
            // Sent with an empty reason.
            EMContactManager.getInstance().addContact(remoteUsername, "");
        } catch (EaseMobException e)
        {
            LogUtils.e(TAG, "addFriend: " + e.getMessage());
        }
    }

    @Override
    public void delFriend(String remoteUsername)
    {
        try
        {
            EMContactManager.getInstance().deleteContact(remoteUsername);
        } catch (EaseMobException e)
        {
            LogUtils.e(TAG, "delFriend: " + e.getMessage());
        }
    }

    @Override
    public void acceptInvitation(String remoteUsername)
    {
        // Without a pending entry from this sender nothing is called and no event is raised.
        InviteMessage msg = openInvitation(remoteUsername);
        if (msg == null)
        {
            return;
        }
        try
        {
            // No group id means a friend invitation; BEAPPLYED means the sender applied to join
            // our group; otherwise we were invited into the group.
            if (msg.getGroupId() == null)
            {
                EMContactManager.getInstance().acceptInvitation(remoteUsername);
            } else if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEAPPLYED)
            {
                EMGroupManager.getInstance().acceptApplication(remoteUsername, msg.getGroupId());
            } else
            {
                EMGroupManager.getInstance().acceptInvitation(msg.getGroupId());
            }
            // The status changes only after the SDK call returns; if it throws, the entry stays
            // pending and no event is raised.
            answer(msg, InviteMessage.InviteMesageStatus.AGREED);
        } catch (EaseMobException e)
        {
            LogUtils.e(TAG, "acceptInvitation: " + e.getMessage());
        }
    }

    /**
     * The other account learns of a refused friend invitation; a refused group invitation or
     * application is only marked here.
     */
    @Override
    public void refuseInvitation(String remoteUsername)
    {
        InviteMessage msg = openInvitation(remoteUsername);
        if (msg == null)
        {
            return;
        }
        try
        {
            if (msg.getGroupId() == null)
            {
                // Only a friend invitation needs an SDK call before the status is changed.
                EMContactManager.getInstance().refuseInvitation(remoteUsername);
            }
            answer(msg, InviteMessage.InviteMesageStatus.REFUSED);
        } catch (EaseMobException e)
        {
            LogUtils.e(TAG, "refuseInvitation: " + e.getMessage());
        }
    }

    /**
     * The stored invitation or application from remoteUsername still waiting for an answer, or null.
     */
    private InviteMessage openInvitation(String remoteUsername)
    {
        InviteMessageDao dao = inviteDao();
        if (dao != null)
        {
            for (InviteMessage msg : dao.getAllMessages())
            {
                // saveInvitation keeps one row per sender, so at most one entry can match.
                if (remoteUsername.equals(msg.getFrom())
                        && (msg.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED
                        || msg.getStatus() == InviteMessage.InviteMesageStatus.BEAPPLYED))
                {
                    return msg;
                }
            }
        }
        return null;
    }

    private void answer(InviteMessage msg, InviteMessage.InviteMesageStatus status)
    {
        InviteMessageDao dao = inviteDao();
        if (dao != null)
        {
            ContentValues values = new ContentValues();
            // The status is stored by ordinal, so reordering the enum constants would change the
            // meaning of rows already saved.
            values.put(InviteMessageDao.COLUMN_STATUS, status.ordinal());
            dao.updateMessage(msg.getId(), values);
        }
        // Raised even when no DAO is open and nothing was updated.
        notifyLater(IMListener.EVENT_INVITATIONS_CHANGED, 0, msg.getFrom());
    }

    @Override
    public List<String> getBlackList()
    {
        // The SDK's list is returned as is, without a copy.
        return EMContactManager.getInstance().getBlackListUsernames();
    }

    @Override
    public void addUserToBlackList(String userName, int blackListFlag)
    {
        try
        {
            // Any nonzero flag becomes true; for example 2 passes true and 0 passes false.
            EMContactManager.getInstance().addUserToBlackList(userName, blackListFlag != 0);
        } catch (EaseMobException e)
        {
            LogUtils.e(TAG, "addUserToBlackList: " + e.getMessage());
        }
    }

    @Override
    public void deleteUserFromBlackList(String userName)
    {
        try
        {
            EMContactManager.getInstance().deleteUserFromBlackList(userName);
        } catch (EaseMobException e)
        {
            LogUtils.e(TAG, "deleteUserFromBlackList: " + e.getMessage());
        }
    }

    @Override
    public void createGroup(String groupName, String desc, boolean allMembers, boolean openGroup, int maxUsers)
    {
        try
        {
            // The new group is not returned and failures only reach the log, so callers learn of
            // it through the group events or getGroupInfos.
            EMGroupManager.getInstance().createGroup(groupName, desc, allMembers, openGroup, maxUsers);
        } catch (EaseMobException e)
        {
            LogUtils.e(TAG, "createGroup: " + e.getMessage());
        }
    }

    @Override
    public void destroyGroup(String groupId)
    {
        try
        {
            EMGroupManager.getInstance().destroyGroup(groupId);
        } catch (EaseMobException e)
        {
            LogUtils.e(TAG, "destroyGroup: " + e.getMessage());
        }
    }

    @Override
    public void addUserToGroup(String groupId, String remoteUsername)
    {
        try
        {
            EMGroupManager.getInstance().addUserToGroup(groupId, remoteUsername);
        } catch (EaseMobException e)
        {
            LogUtils.e(TAG, "addUserToGroup: " + e.getMessage());
        }
    }

    @Override
    public void removeUserFromGroup(String groupId, String remoteUsername)
    {
        try
        {
            EMGroupManager.getInstance().removeUserFromGroup(groupId, remoteUsername);
        } catch (EaseMobException e)
        {
            LogUtils.e(TAG, "removeUserFromGroup: " + e.getMessage());
        }
    }

    @Override
    public void inviteUserToGroup(String groupId, String remoteUsername, String reason)
    {
        try
        {
            EMGroupManager.getInstance().inviteUser(groupId, remoteUsername, reason);
        } catch (EaseMobException e)
        {
            LogUtils.e(TAG, "inviteUserToGroup: " + e.getMessage());
        }
    }

    /**
     * The group name goes to the owner as the reason of the application.
     */
    @Override
    public void applyJoinToGroup(String groupId, String groupName)
    {
        try
        {
            EMGroupManager.getInstance().applyJoinToGroup(groupId, groupName);
        } catch (EaseMobException e)
        {
            LogUtils.e(TAG, "applyJoinToGroup: " + e.getMessage());
        }
    }

    @Override
    public void exitFromGroup(String groupId)
    {
        try
        {
            // Failure is logged only; the caller cannot tell whether the group was left.
            EMGroupManager.getInstance().exitFromGroup(groupId);
        } catch (EaseMobException e)
        {
            LogUtils.e(TAG, "exitFromGroup: " + e.getMessage());
        }
    }

    @Override
    public void blockMessageOfGroup(String groupId, boolean block)
    {
        try
        {
            // Blocks or unblocks the group's messages as the flag says; failures only reach the
            // log.
            EMGroupManager.getInstance().setGroupMessageBlocked(groupId, block);
        } catch (EaseMobException e)
        {
            LogUtils.e(TAG, "blockMessageOfGroup: " + e.getMessage());
        }
    }
}
