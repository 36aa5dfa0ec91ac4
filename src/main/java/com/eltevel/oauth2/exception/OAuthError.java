/*
 * Error value for OAuth failures, built on ErrorInfo, which keeps only the code and text passed to
 * it.
 */
package com.eltevel.oauth2.exception;

import com.eltevel.open.error.ErrorInfo;

public class OAuthError extends ErrorInfo {

	/**
	 * Passed as the type to the four-argument ErrorInfo constructor, which does not store it.
	 */
	private final static byte errorType = (byte)1L;
	
	public OAuthError (byte errorSubType, short errorCode, String errorInfo) {
		super(errorType, errorSubType, errorCode, errorInfo);
	}
	public OAuthError (int errorCode, String errorInfo) {
		super (errorCode, errorInfo);
	}
}
