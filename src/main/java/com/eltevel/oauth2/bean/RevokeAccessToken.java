/*
 * Holds a single boolean result flag, which stays false until setResult is called.
 */
package com.eltevel.oauth2.bean;

import java.io.Serializable;

public class RevokeAccessToken implements Serializable{

	private static final long serialVersionUID = 7711053418307572746L;

	private boolean result;

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}


}
