// Stands in for the EaseMob IM SDK (not available): chat groups of the in-process IM server (see
// EMChatManager), as seen by the logged-in account.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In this stub, groups live in a static map in this process, and each new id is "group-" plus the
 * next value of lastId, for example group-1, then group-2. The EaseMob SDK instead asks the
 * EaseMob server to create groups and assign their ids. Changes take effect at once while
 * EMChatManager.LOCK is held. Each member hears of them only through EMChatManager.post, when it
 * is logged in on this same client.
 */
public class EMGroupManager {
    private static final int CHANGED = 0;
    private static final int INVITATION = 1;
    private static final int APPLICATION = 2;

    private static final EMGroupManager instance = new EMGroupManager();
    private static final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private static int lastId;

    private volatile GroupChangeListener listener;

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void setGroupChangeListener(GroupChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The logged-in account owns the new group and is its first member.
     */
    public EMGroup createGroup(String groupName, String description, boolean allowInvites,
                               boolean isPublic, int maxUsers) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            String me = EMChatManager.getInstance().loggedInUser();
            EMGroup group = new EMGroup("group-" + (++lastId), groupName, description, me,
                    allowInvites, isPublic, maxUsers);
            groups.put(group.getGroupId(), group);
            changed(group, null);
            return group;
        }
    }

    public void destroyGroup(String groupId) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            EMGroup group = owned(groupId);
            groups.remove(groupId);
            changed(group, null);
        }
    }

    public void addUserToGroup(String groupId, String username) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            join(owned(groupId), username);
        }
    }

    public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            EMGroup group = owned(groupId);
            if (username.equals(group.owner)) {
                throw new EaseMobException("the owner cannot be removed from group " + groupId);
            }
            if (group.members.remove(username)) {
                changed(group, username);
            }
        }
    }

    /**
     * The owner may invite, and every member too when the group allows it. The invitee joins when
     * it accepts.
     */
    public void inviteUser(String groupId, String username, String reason) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            String me = EMChatManager.getInstance().loggedInUser();
            EMGroup group = existing(groupId);
            if (!me.equals(group.owner) && !(group.allowInvites && group.members.contains(me))) {
                throw new EaseMobException("not allowed to invite to group " + groupId);
            }
            if (!group.members.contains(username)) {
                group.invited.add(username);
                post(username, INVITATION, group, me, reason);
            }
        }
    }

    public void acceptInvitation(String groupId) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            String me = EMChatManager.getInstance().loggedInUser();
            EMGroup group = existing(groupId);
            if (!group.invited.remove(me)) {
                throw new EaseMobException("no invitation to group " + groupId);
            }
            join(group, me);
        }
    }

    /**
     * A public group is joined at once; for any other the owner is asked.
     */
    public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            String me = EMChatManager.getInstance().loggedInUser();
            EMGroup group = existing(groupId);
            if (group.isPublic) {
                join(group, me);
            } else if (!group.members.contains(me)) {
                group.applicants.add(me);
                post(group.owner, APPLICATION, group, me, reason);
            }
        }
    }

    public void acceptApplication(String username, String groupId) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            EMGroup group = owned(groupId);
            if (!group.applicants.remove(username)) {
                throw new EaseMobException("no application from " + username + " to group " + groupId);
            }
            join(group, username);
        }
    }

    public void exitFromGroup(String groupId) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            String me = EMChatManager.getInstance().loggedInUser();
            EMGroup group = existing(groupId);
            if (me.equals(group.owner)) {
                throw new EaseMobException("the owner cannot leave group " + groupId + ", only destroy it");
            }
            if (group.members.remove(me)) {
                changed(group, me);
            }
        }
    }

    /**
     * While blocked, the group's messages no longer reach the logged-in account.
     */
    public void setGroupMessageBlocked(String groupId, boolean blocked) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            String me = EMChatManager.getInstance().loggedInUser();
            EMGroup group = existing(groupId);
            if (blocked) {
                group.messageBlockedBy.add(me);
            } else {
                group.messageBlockedBy.remove(me);
            }
        }
    }

    /**
     * The groups the logged-in account is a member of; empty while none is logged in.
     */
    public List<EMGroup> getAllGroups() {
        synchronized (EMChatManager.LOCK) {
            String me = EMChatManager.getInstance().getCurrentUser();
            List<EMGroup> list = new ArrayList<EMGroup>();
            for (EMGroup group : groups.values()) {
                if (group.members.contains(me)) {
                    list.add(group);
                }
            }
            return list;
        }
    }

    /**
     * Null when there is no such group. Call with EMChatManager.LOCK held.
     */
    static EMGroup group(String groupId) {
        return groups.get(groupId);
    }

    private static EMGroup existing(String groupId) throws EaseMobException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new EaseMobException("no group " + groupId);
        }
        return group;
    }

    private static EMGroup owned(String groupId) throws EaseMobException {
        EMGroup group = existing(groupId);
        if (!group.owner.equals(EMChatManager.getInstance().loggedInUser())) {
            throw new EaseMobException("only the owner may change group " + groupId);
        }
        return group;
    }

    private static void join(EMGroup group, String username) throws EaseMobException {
        if (group.members.contains(username)) {
            return;
        }
        if (group.maxUsers > 0 && group.members.size() >= group.maxUsers) {
            throw new EaseMobException("group " + group.getGroupId() + " is full");
        }
        group.members.add(username);
        changed(group, null);
    }

    /**
     * Tells every member, and the one given (who just left), that the group changed.
     */
    private static void changed(EMGroup group, String former) {
        Set<String> users = new LinkedHashSet<String>(group.members);
        if (former != null) {
            users.add(former);
        }
        for (String user : users) {
            post(user, CHANGED, group, null, null);
        }
    }

    private static void post(String to, final int what, final EMGroup group, final String from, final String reason) {
        EMChatManager.getInstance().post(to, new Runnable() {
            @Override
            public void run() {
                GroupChangeListener listener = instance.listener;
                if (listener == null) {
                    return;
                }
                if (what == INVITATION) {
                    listener.onInvitationReceived(group.getGroupId(), group.getGroupName(), from, reason);
                } else if (what == APPLICATION) {
                    listener.onApplicationReceived(group.getGroupId(), group.getGroupName(), from, reason);
                } else {
                    listener.onGroupChanged(group.getGroupId());
                }
            }
        });
    }
}
