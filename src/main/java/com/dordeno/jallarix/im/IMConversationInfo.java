package com.dordeno.jallarix.im;

import java.util.List;
import java.util.Map;

/**
 * One conversation's messages and senders. Every send method reports its outcome through the given
 * callback, not a return value.
 */
public abstract class IMConversationInfo {

	/**
	 * get last timestamp of message. miliseconds.
	 * @return
	 */
	public abstract long getLastMsgTime();

	/**
	 * get message count in the conversation
	 * @return
	 */
	public abstract int getMessageCount();

	/**
	 * get user name. person account if not group, group name if is group
	 * @return
	 */
	public abstract String getUserName();

	/**
	 * get last message.
	 * @return
	 */
	public abstract IMMessage getLastMessage();

	/**
	 * get unread message count.
	 * @return
	 */
	public abstract int getUnreadMessageCount();

	/**
	 * check if it's in group
     * @return true if it's group
	 */
	public abstract boolean isGroup();

	/**
	 * Set all messages read.
	 * 
	 */
	public abstract void resetUnreadMessageCount();

    /**
     * clear messages and keep conversation
     */
	public abstract void clearMessages();

	/**
	 * Remove message belong to conversation.
     */
	public abstract void removeMessage(String messageId);

    /**
     * get messages
     */
    public abstract List<IMMessage> getMessages();

    /**
     * senders for each message type
     */
    public abstract void sendText(String content, IMCallback callback);
	/**
	 * The extras map goes with the text as custom key/value pairs. The overload above sends text
	 * without extras.
	 */
	public abstract void sendText(String content, Map<String, String> extras, IMCallback callback);
	public abstract void sendVideoFile(String filePath, String messageType, int videoDuration, IMCallback callback);
	public abstract void sendImageFile(String messageFilePath, IMCallback callback);
	public abstract void sendVoice(String filePath, IMCallback callback);
	public abstract void sendLocation(String address, double latitude, double longitude, IMCallback callback);
	public abstract void sendDocument(String messageFilePath, IMCallback callback);

	/**
	 * Send a message asynchronously, need the async listener to get result.
	 *
	 * @param message the message to send
     * @param extras the custom extras map
	 * @param callback the listener to notify message state changed
     */
	public abstract void sendMessage(IMMessage message, Map<String, String> extras, IMCallback callback);
}
