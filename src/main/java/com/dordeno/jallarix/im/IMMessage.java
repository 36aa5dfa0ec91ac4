package com.dordeno.jallarix.im;

/**
 * One chat message. getStatus() gives one of the STATUS_ codes and getBodyType() one of the BODY_
 * codes; getBody() holds the content under the IMMessageBody.KEY_BODY_ keys.
 */
public abstract class IMMessage {
	public static final int STATUS_CREATE = 0;
	public static final int STATUS_FAIL = 1;
	public static final int STATUS_INPROGRESS = 2;
	public static final int STATUS_SUCCESS = 3;

	public static final int BODY_TEXT = 0;
	public static final int BODY_IMAGE = 1;
	public static final int BODY_VIDEO = 2;
	public static final int BODY_LOCATION = 3;
	public static final int BODY_VOICE = 4;
	public static final int BODY_FILE = 5;

	/**
	 * Milliseconds since the epoch.
	 */
	public abstract long getTime();

	public abstract int getStatus();

	/**
	 * The account that sent the message; for one this client sends, the logged-in account.
	 */
	public abstract String getFrom();

	public abstract int getBodyType();

	public abstract IMMessageBody getBody();
}
