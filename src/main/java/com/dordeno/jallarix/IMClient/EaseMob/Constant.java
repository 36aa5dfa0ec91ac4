/*
 * Holds string keys for the new-friends and groups list entries and for the voice-call message
 * attribute.
 */
package com.dordeno.jallarix.IMClient.EaseMob;

public class Constant
{
    //new friend
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    public static final String GROUP_USERNAME = "item_groups";

    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
}
