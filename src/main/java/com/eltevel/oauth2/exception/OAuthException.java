/*
 * Checked exception carrying an OAuthError, so getError returns it without a cast at call sites.
 */
package com.eltevel.oauth2.exception;

import com.eltevel.open.error.OpenException;

public class OAuthException extends OpenException  {

	public OAuthException (OAuthError error) {
		super(error);
	}
	private static final long serialVersionUID = 1093935942707101964L;
	
	@Override
	public OAuthError getError() {
		// The cast holds because the only constructor accepts an OAuthError.
		return (OAuthError)super.getError();
	}
}
