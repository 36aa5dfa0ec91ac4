/*
 * Holds an error code and message text, with value equality and a bracketed string form. The
 * four-argument constructor keeps only errorCode and errorInfo and drops the type and subtype
 * bytes, so two errors that differ only in those bytes are equal.
 */
package com.eltevel.open.error;

public class ErrorInfo {
	
	private int errorCode ;
	private String errorInfo;
	
	public ErrorInfo (byte errorType, byte errorSubType, short errorCode, String errorInfo) {
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}
	
	protected ErrorInfo (int errorCode, String errorInfo) {
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getError_code() {
		return errorCode;
	}


	public String getError_info() {
		return errorInfo;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same two fields that equals compares, so equal objects hash alike; a null
		// errorInfo adds 0.
		result = prime * result + errorCode;
		result = prime * result
				+ ((this.errorInfo == null) ? 0 : this.errorInfo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match means an OAuthError never equals a plain ErrorInfo with the same code
		// and text.
		if (getClass() != obj.getClass())
			return false;
		ErrorInfo other = (ErrorInfo) obj;
		if (errorCode != other.errorCode)
			return false;
		if (errorInfo == null) {
			if (other.errorInfo != null)
				return false;
		} else if (!errorInfo.equals(other.errorInfo))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return toErrorString();
	}
	
	/**
	 * For example, code 401 with text "bad" gives "[401]bad", and null text gives "[401]null".
	 */
	public String toErrorString () {
		return "[" + Integer.toString(this.errorCode) + "]" + this.errorInfo;
	}
}
