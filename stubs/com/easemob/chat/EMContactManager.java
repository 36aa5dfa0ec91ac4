// Stands in for the EaseMob IM SDK (not available): the contacts and blacklist of the logged-in account,
// kept by the in-process IM server (see EMChatManager).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In this stub, contacts, invitations and blacklists live in static maps in this process and
 * change at once while EMChatManager.LOCK is held. The EaseMob SDK instead sends these requests to
 * the EaseMob server over the network. Contact events reach an account only through
 * EMChatManager.post, so the account must be logged in on this same client, now or later.
 */
public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();
    private static final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
    private static final Map<String, Set<String>> invitations = new HashMap<String, Set<String>>();
    private static final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
    private static final Map<String, Set<String>> blockedBothWays = new HashMap<String, Set<String>>();

    private volatile EMContactListener listener;
    private volatile boolean acceptInvitationAlways;

    public static EMContactManager getInstance() {
        return instance;
    }

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }

    /**
     * When set, an invitation to the account logged in on this client is accepted on arrival.
     */
    public void setAcceptInvitationAlways(boolean always) {
        acceptInvitationAlways = always;
    }

    public void addContact(String username, String reason) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            String me = EMChatManager.getInstance().loggedInUser();
            if (username.equals(me) || set(contacts, me).contains(username)) {
                return;
            }
            set(invitations, username).add(me);
            post(username, INVITED, me, reason);
        }
    }

    public void acceptInvitation(String username) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            accept(EMChatManager.getInstance().loggedInUser(), username);
        }
    }

    public void refuseInvitation(String username) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            String me = EMChatManager.getInstance().loggedInUser();
            if (set(invitations, me).remove(username)) {
                post(username, REFUSED, me, null);
            }
        }
    }

    public void deleteContact(String username) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            String me = EMChatManager.getInstance().loggedInUser();
            if (set(contacts, me).remove(username)) {
                set(contacts, username).remove(me);
                post(me, DELETED, username, null);
                post(username, DELETED, me, null);
            }
        }
    }

    /**
     * Empty while no account is logged in.
     */
    public List<String> getContactUserNames() {
        synchronized (EMChatManager.LOCK) {
            String me = EMChatManager.getInstance().getCurrentUser();
            return me == null ? new ArrayList<String>() : new ArrayList<String>(set(contacts, me));
        }
    }

    /**
     * The account gets no message from username any more; with both, it cannot send to username either.
     */
    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            String me = EMChatManager.getInstance().loggedInUser();
            set(blacklists, me).add(username);
            if (both) {
                set(blockedBothWays, me).add(username);
            } else {
                set(blockedBothWays, me).remove(username);
            }
        }
    }

    public void deleteUserFromBlackList(String username) throws EaseMobException {
        synchronized (EMChatManager.LOCK) {
            String me = EMChatManager.getInstance().loggedInUser();
            set(blacklists, me).remove(username);
            set(blockedBothWays, me).remove(username);
        }
    }

    public List<String> getBlackListUsernames() {
        synchronized (EMChatManager.LOCK) {
            String me = EMChatManager.getInstance().getCurrentUser();
            return me == null ? new ArrayList<String>() : new ArrayList<String>(set(blacklists, me));
        }
    }

    /**
     * True when a message from sender may not reach recipient. Call with EMChatManager.LOCK held.
     */
    static boolean blocks(String recipient, String sender) {
        return set(blacklists, recipient).contains(sender) || set(blockedBothWays, sender).contains(recipient);
    }

    private static void accept(String me, String inviter) throws EaseMobException {
        if (!set(invitations, me).remove(inviter)) {
            throw new EaseMobException("no invitation from " + inviter);
        }
        set(contacts, me).add(inviter);
        set(contacts, inviter).add(me);
        post(inviter, AGREED, me, null);
        post(inviter, ADDED, me, null);
        post(me, ADDED, inviter, null);
    }

    private static final int ADDED = 0;
    private static final int DELETED = 1;
    private static final int INVITED = 2;
    private static final int AGREED = 3;
    private static final int REFUSED = 4;

    /**
     * Tells the listener of account to, when it is logged in, what username did.
     */
    private static void post(final String to, final int what, final String username, final String reason) {
        EMChatManager.getInstance().post(to, new Runnable() {
            @Override
            public void run() {
                if (what == INVITED && instance.acceptInvitationAlways) {
                    try {
                        accept(to, username);
                    } catch (EaseMobException ignore) {
                        // already answered: nothing to accept
                    }
                    return;
                }
                EMContactListener listener = instance.listener;
                if (listener == null) {
                    return;
                }
                switch (what) {
                    case ADDED:
                        listener.onContactAdded(username);
                        break;
                    case DELETED:
                        listener.onContactDeleted(username);
                        break;
                    case INVITED:
                        listener.onContactInvited(username, reason);
                        break;
                    case AGREED:
                        listener.onContactAgreed(username);
                        break;
                    default:
                        listener.onContactRefused(username);
                        break;
                }
            }
        });
    }

    private static Set<String> set(Map<String, Set<String>> map, String owner) {
        Set<String> set = map.get(owner);
        if (set == null) {
            set = new LinkedHashSet<String>();
            map.put(owner, set);
        }
        return set;
    }
}
