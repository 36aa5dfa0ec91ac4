// Stands in for the EaseMob IM SDK (not available): a chat group on the in-process IM server. Its state is
// read and changed with EMChatManager.LOCK held.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    final String description;
    final String owner;
    /** Every member, not only the owner, may invite. */
    final boolean allowInvites;
    /** Anyone may join without the owner's consent. */
    final boolean isPublic;
    /** 0 or less: no limit. */
    final int maxUsers;
    final List<String> members = new ArrayList<String>();
    final Set<String> invited = new HashSet<String>();
    final Set<String> applicants = new HashSet<String>();
    final Set<String> messageBlockedBy = new HashSet<String>();

    EMGroup(String groupId, String groupName, String description, String owner,
            boolean allowInvites, boolean isPublic, int maxUsers) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.allowInvites = allowInvites;
        this.isPublic = isPublic;
        this.maxUsers = maxUsers;
        members.add(owner);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<String> getMembers() {
        synchronized (EMChatManager.LOCK) {
            return new ArrayList<String>(members);
        }
    }

    boolean isMessageBlocked(String member) {
        return messageBlockedBy.contains(member);
    }
}
