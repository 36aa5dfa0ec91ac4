// Stands in for the EaseMob IM SDK (not available): told of group events of the logged-in account.
package com.easemob.chat;

public interface GroupChangeListener {
    void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

    void onApplicationReceived(String groupId, String groupName, String applicant, String reason);

    /**
     * The group was made, changed its members, was left or destroyed.
     */
    void onGroupChanged(String groupId);
}
