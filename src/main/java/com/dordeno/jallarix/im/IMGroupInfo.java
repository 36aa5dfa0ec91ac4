package com.dordeno.jallarix.im;

/**
 * A chat group as a contact: getName() is the group id, which is also the user name of the group's
 * conversation, and getNickname() the group's display name.
 */
public class IMGroupInfo extends IMContactInfo {
	public IMGroupInfo(String groupId, String groupName) {
		super(groupId, groupName);
	}
}
