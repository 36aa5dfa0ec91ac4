/*
 * Base exception wrapping an ErrorInfo, whose getMessage joins the error string and any superclass
 * message with ", ", giving for example "[1]x, m".
 */
package com.eltevel.open.error;

public abstract class OpenException extends Exception {
	private static final long serialVersionUID = 4858606914325668878L;
	/**
	 * 错误详细信息
	 */
	private ErrorInfo error = null;

	public ErrorInfo getError() {
		return error;
	}

	protected OpenException(ErrorInfo error) {
		this.error = error;
	}

	@Override
	public String getMessage() {
		StringBuffer sb = new StringBuffer();
		if (error != null) {
			sb.append(error.toString());
		}
		// An empty or null superclass message is skipped, so no dangling separator appears.
		if (super.getMessage() != null && !super.getMessage().isEmpty()) {
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(super.getMessage());
		}

		return sb.toString();
	}

}
