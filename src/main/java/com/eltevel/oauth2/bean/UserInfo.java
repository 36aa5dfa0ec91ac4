/*
 * Holds the profile fields that UserInfoRunnable fills from the user-info reply. Each field starts
 * as an empty string, so the getters return "" rather than null until a setter runs.
 */
package com.eltevel.oauth2.bean;

public class UserInfo {
	private String userName = "";
	private String nickName = "";
	private String avatar = "";
	/**
	 * UserInfoRunnable always sets this to an empty string, because the reply is not read for it.
	 */
	private String gender = "";

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNikeName() {
		return nickName;
	}

	public void setNikeName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

}
