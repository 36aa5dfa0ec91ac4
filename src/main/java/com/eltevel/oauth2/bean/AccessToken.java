/*
 * Holds the token string, its lifetime in the expires_in units of the reply, and the user id that
 * AccessTokenRunnable parses from the token endpoint's JSON reply. The getter and setter names use
 * the reply's underscore keys.
 */
package com.eltevel.oauth2.bean;

import java.io.Serializable;

/**
 * OAuth2.0 AccessToken
 */
public class AccessToken implements Serializable {
	
	private static final long serialVersionUID = -7350377572165140313L;
	
	private String accessToken;
    private Integer expiresIn;
    private Integer uid;


	public String getAccess_token() {
		return accessToken;
	}

	public void setAccess_token(String accessToken) {
		this.accessToken = accessToken;
	}

	public Integer getExpires_in() {
		return expiresIn;
	}

	public void setExpires_in(Integer expiresIn) {
		this.expiresIn = expiresIn;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}


}
