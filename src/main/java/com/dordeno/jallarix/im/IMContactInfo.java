package com.dordeno.jallarix.im;

/**
 * An IM account as a contact: its account name and, when known, the nickname it set.
 */
public class IMContactInfo {
	private final String name;
	private final String nickname;

	public IMContactInfo(String name, String nickname) {
		this.name = name;
		this.nickname = nickname;
	}

	public String getName() {
		return name;
	}

	/**
	 * Null when none is known.
	 */
	public String getNickname() {
		return nickname;
	}
}
