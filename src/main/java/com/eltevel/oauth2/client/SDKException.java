/*
 * Checked exception declared by TudouOAuth2's request methods, with the usual message, cause and
 * message-plus-cause constructors.
 */
package com.eltevel.oauth2.client;

public class SDKException extends Exception {

	private static final long serialVersionUID = -2872115657869684633L;

	public SDKException(String message, Throwable cause) {
		super(message, cause);
	}

	public SDKException(String message) {
		super(message);
	}

	public SDKException(Throwable cause) {
		super(cause);
	}

}
