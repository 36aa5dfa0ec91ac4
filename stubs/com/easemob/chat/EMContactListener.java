// Stands in for the EaseMob IM SDK (not available): told of contact changes of the logged-in account.
package com.easemob.chat;

public interface EMContactListener {
    void onContactAdded(String username);

    void onContactDeleted(String username);

    void onContactInvited(String username, String reason);

    void onContactAgreed(String username);

    void onContactRefused(String username);
}
