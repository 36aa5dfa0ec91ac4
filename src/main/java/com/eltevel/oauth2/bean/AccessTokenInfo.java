/*
 * Holds the fields that TokenInfoRunnable reads from the token-info JSON reply: uid, app_key,
 * scope, create_at and expires_in. TokenInfoRunnable builds one only after all five parse.
 */
package com.eltevel.oauth2.bean;

import java.io.Serializable;

public class AccessTokenInfo implements Serializable{

	private static final long serialVersionUID = 209049998859213734L;

	private Integer uid;
	private String appKey;
	private String scope;
	private Integer createAt;
	private Integer expiresIn;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getApp_key() {
		return appKey;
	}

	public void setApp_key(String appKey) {
		this.appKey = appKey;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public Integer getCreate_at() {
		return createAt;
	}

	/**
	 * Takes a primitive int, unlike the other setters, so null cannot be passed; the value is
	 * boxed into the Integer field.
	 */
	public void setCreate_at(int createAt) {
		this.createAt = createAt;
	}

	public Integer getExpires_in() {
		return expiresIn;
	}

	public void setExpires_in(Integer expiresIn) {
		this.expiresIn = expiresIn;
	}


}
