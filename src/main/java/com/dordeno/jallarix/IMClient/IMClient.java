/*
 * Static facade over one IMAbstractManager chosen at init, which is only ever the EaseMob
 * implementation for type 0. Every public call forwards to that manager, and before init succeeds
 * or after uninit, commands do nothing and getters return null. Notification parameters are
 * buffered in a static map and replayed into each new manager before its own init runs, so they
 * need to be set before init to take effect.
 */
package com.dordeno.jallarix.IMClient;

import android.content.Context;

import com.dordeno.jallarix.IMClient.EaseMob.EaseMob;
import com.dordeno.jallarix.im.IMAbstractManager;
import com.dordeno.jallarix.im.IMCallback;
import com.dordeno.jallarix.im.IMContactInfo;
import com.dordeno.jallarix.im.IMConversationInfo;
import com.dordeno.jallarix.im.IMGroupInfo;
import com.dordeno.jallarix.im.IMInvitationInfo;
import com.dordeno.jallarix.im.IMListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMClient
{
    public static final int IMCLIENT_TYPE_EASEMOB = 0;
    /**
     * Null until init succeeds and again after uninit, and every other method checks whether it is
     * non-null.
     */
    private static IMAbstractManager manager = null;

    /**
     * Kept across uninit, so a later init reapplies the same parameters, and a repeated key keeps
     * only the latest value.
     */
    private static Map<Integer, Object> notificationParams = new HashMap<Integer, Object>();

    /**
     * Does nothing if a manager already exists, so a second init with another type or context is
     * ignored until uninit.
     */
    public static void init(Context context, int type)
    {
        if (manager != null)
        {
            return;
        }

        IMAbstractManager newManager = null;

        // The availability check passes only for type 0 with the SDK present, and any other type
        // leaves newManager null, so init ends with no manager.
        if (EaseMobAvailability.isAvailable(type))
        {
            switch (type)
            {
                case IMCLIENT_TYPE_EASEMOB:
                    newManager = new EaseMob();
                    break;
                default:
                    break;
            }
        }

        if (newManager != null)
        {
            // Parameters are pushed before newManager.init(context) so they are already in place
            // while the manager initializes.
            for (Map.Entry<Integer, Object> entry : notificationParams.entrySet())
            {
                newManager.setNotificationParam(entry.getKey(), entry.getValue());
            }

            newManager.init(context);

            // The manager is stored only after init returns, so an exception from init leaves
            // manager null and init can be retried.
            manager = newManager;
        }
    }

    public static void setShowNotificationInBackgroud(boolean show)
    {
        if (manager != null)
        {
            manager.setShowNotificationInBackgroud(show);
        }
    }

    public static void setAppInited()
    {
        if (manager != null)
        {
            manager.setAppInited();
        }
    }

    /**
     * Calls the manager's uninit before clearing it, and buffered notification parameters stay for
     * the next init.
     */
    public static void uninit()
    {
        if (manager != null)
        {
            manager.uninit();
            manager = null;
        }
    }

    /**
     * A listener registered before init is dropped, because there is no manager yet to hold it.
     */
    public static void registerListener(IMListener listener)
    {
        if (manager != null)
        {
            manager.registerListener(listener);
        }
    }

    public static void unregisterListener(IMListener listener)
    {
        if (manager != null)
        {
            manager.unregisterListener(listener);
        }
    }

    public static void setNickname(String nick)
    {
        if (manager != null)
        {
            manager.setNickname(nick);
        }
    }

    public static void createAccount(String username, String password,
                                     IMCallback callback)
    {
        if (manager != null)
        {
            manager.createAccount(username, password, callback);
        }
    }

    /**
     * Without a manager the callback is never invoked, so a caller waiting on it gets neither
     * success nor error.
     */
    public static void login(String username, String password,
                             IMCallback callback)
    {
        if (manager != null)
        {
            manager.login(username, password, callback);
        }
    }

    public static void logout()
    {
        if (manager != null)
        {
            manager.logout();
        }
    }

    public static void setAcceptInivitationAlways(boolean always)
    {
        if (manager != null)
        {
            manager.setAcceptInivitationAlways(always);
        }
    }

    public static void setNotificationType(int notificationType)
    {
        if (manager != null)
        {
            manager.setNotificationType(notificationType);
        }
    }

    /**
     * Only updates the buffer, so a manager that is already running does not receive this value
     * until uninit and a new init replace it.
     */
    public static void setNotificationParam(int key, Object value)
    {
        notificationParams.put(key, value);
    }

    /**
     * Returns null rather than an empty map when no manager exists, so callers must check for
     * null.
     */
    public static Map<String, IMContactInfo> getContactInfos()
    {
        return manager == null ? null : manager.getContactInfos();
    }

    public static Map<String, IMGroupInfo> getGroupInfos()
    {
        return manager == null ? null : manager.getGroupInfos();
    }

    /**
     * As with the other getters, null here means there is no manager, not that there are no
     * conversations.
     */
    public static List<IMConversationInfo> getConversationInfos()
    {
        return manager == null ? null : manager.getConversationInfos();
    }

    public static List<IMInvitationInfo> getInvitationInfos()
    {
        return manager == null ? null : manager.getInvitationInfos();
    }

    public static void addFriend(String remoteUsername)
    {
        if (manager != null)
        {
            manager.addFriend(remoteUsername);
        }
    }

    public static void delFriend(String remoteUsername)
    {
        if (manager != null)
        {
            manager.delFriend(remoteUsername);
        }
    }

    public static void acceptInvitation(String remoteUsername)
    {
        if (manager != null)
        {
            manager.acceptInvitation(remoteUsername);
        }
    }

    public static void refuseInvitation(String remoteUsername)
    {
        if (manager != null)
        {
            manager.refuseInvitation(remoteUsername);
        }
    }

    public static List<String> getBlackList()
    {
        return manager == null ? null : manager.getBlackList();
    }

    public static void addUserToBlackList(String userName,
                                          int blackListFlag)
    {
        if (manager != null)
        {
            manager.addUserToBlackList(userName, blackListFlag);
        }
    }

    public static void deleteUserFromBlackList(String userName)
    {
        if (manager != null)
        {
            manager.deleteUserFromBlackList(userName);
        }
    }

    public static void delConversation(String remoteUsername)
    {
        if (manager != null)
        {
            manager.delConversation(remoteUsername);
        }
    }

    /**
     * allMembers, openGroup and maxUsers are passed unchanged to the manager.
     */
    public static void createGroup(String groupName, String desc,
                                   boolean allMembers, boolean openGroup,
                                   int maxUsers)
    {
        if (manager != null)
        {
            manager.createGroup(groupName, desc, allMembers, openGroup,
                    maxUsers);
        }
    }

    public static void destroyGroup(String groupId)
    {
        if (manager != null)
        {
            manager.destroyGroup(groupId);
        }
    }

    public static void addUserToGroup(String groupId, String remoteUsername)
    {
        if (manager != null)
        {
            manager.addUserToGroup(groupId, remoteUsername);
        }
    }

    public static void removeUserFromGroup(String groupId, String remoteUsername)
    {
        if (manager != null)
        {
            manager.removeUserFromGroup(groupId, remoteUsername);
        }
    }

    public static void inviteUserToGroup(String groupId, String remoteUsername,
                                         String reason)
    {
        if (manager != null)
        {
            manager.inviteUserToGroup(groupId, remoteUsername, reason);
        }
    }

    public static void applyJoinToGroup(String groupId, String groupName)
    {
        if (manager != null)
        {
            manager.applyJoinToGroup(groupId, groupName);
        }
    }

    public static void exitFromGroup(String groupId)
    {
        if (manager != null)
        {
            manager.exitFromGroup(groupId);
        }
    }

    public static void blockMessageOfGroup(String groupId, boolean block)
    {
        if (manager != null)
        {
            manager.blockMessageOfGroup(groupId, block);
        }
    }

    /**
     * Returns null both when no manager exists and whenever the manager itself returns null.
     */
    public static IMConversationInfo getConversation(String remoteUsername)
    {
        return manager == null
                ? null
                : manager.getConversation(remoteUsername);
    }
}
