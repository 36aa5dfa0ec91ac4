/*
 * One object serves as the SDK's message, connection, contact and group listener, and forwards
 * each callback to the EaseMob instance. New messages go to onNewMessage. Connection, contact-list
 * and group changes become notifyLater calls carrying an IMListener event, an int code and a
 * string. Invitations and applications become saveInvitation calls tagged with an
 * InviteMesageStatus.
 */
package com.dordeno.jallarix.IMClient.EaseMob;

import com.dordeno.jallarix.im.IMListener;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMMessage;
import com.easemob.chat.GroupChangeListener;

/**
 * Turns the SDK's events into the manager's IM events and stored invitations.
 */
class EaseMobEventListener implements EMEventListener, EMConnectionListener, EMContactListener,
        GroupChangeListener
{
    final EaseMob easeMob;

    EaseMobEventListener(EaseMob easeMob)
    {
        this.easeMob = easeMob;
    }

    @Override
    public void onEvent(EMMessage message)
    {
        easeMob.onNewMessage(message);
    }

    @Override
    public void onConnected()
    {
        easeMob.notifyLater(IMListener.EVENT_CONNECTED, 0, null);
    }

    @Override
    public void onDisconnected(int error)
    {
        // Any disconnect is reported as a logout being required, with the SDK error code as the
        // event's int.
        easeMob.notifyLater(IMListener.EVENT_LOGOUT_REQUIRED, error, null);
    }

    @Override
    public void onContactAdded(String username)
    {
        // Added and deleted contacts raise the same event with the user name, so the event alone
        // does not tell which happened.
        easeMob.notifyLater(IMListener.EVENT_CONTACTS_CHANGED, 0, username);
    }

    @Override
    public void onContactDeleted(String username)
    {
        easeMob.notifyLater(IMListener.EVENT_CONTACTS_CHANGED, 0, username);
    }

    @Override
    public void onContactInvited(String username, String reason)
    {
        // Contact invitations have no group, so group id and name are null; the group callbacks
        // below pass both.
        easeMob.saveInvitation(username, null, null, reason, InviteMessage.InviteMesageStatus.BEINVITEED);
    }

    @Override
    public void onContactAgreed(String username)
    {
        easeMob.saveInvitation(username, null, null, null, InviteMessage.InviteMesageStatus.BEAGREED);
    }

    @Override
    public void onContactRefused(String username)
    {
        easeMob.saveInvitation(username, null, null, null, InviteMessage.InviteMesageStatus.BEREFUSED);
    }

    @Override
    public void onInvitationReceived(String groupId, String groupName, String inviter, String reason)
    {
        easeMob.saveInvitation(inviter, groupId, groupName, reason, InviteMessage.InviteMesageStatus.BEINVITEED);
    }

    @Override
    public void onApplicationReceived(String groupId, String groupName, String applicant, String reason)
    {
        easeMob.saveInvitation(applicant, groupId, groupName, reason, InviteMessage.InviteMesageStatus.BEAPPLYED);
    }

    @Override
    public void onGroupChanged(String groupId)
    {
        easeMob.notifyLater(IMListener.EVENT_GROUPS_CHANGED, 0, groupId);
    }
}
