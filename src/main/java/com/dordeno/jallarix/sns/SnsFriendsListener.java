package com.dordeno.jallarix.sns;

/**
 * Listener handed to the friend-list calls of a social network.
 */
public interface SnsFriendsListener {
}
