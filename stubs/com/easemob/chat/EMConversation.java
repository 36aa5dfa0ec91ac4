// Stands in for the EaseMob IM SDK (not available): the messages one account has exchanged with another
// account or in a group, oldest first.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EMConversation {
    private final String username;
    private final boolean group;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadCount;

    EMConversation(String username, boolean group) {
        this.username = username;
        this.group = group;
    }

    /**
     * A message already held (a resend) is not added again. Each received message counts as unread.
     */
    synchronized void addMessage(EMMessage message) {
        if (messages.contains(message)) {
            return;
        }
        messages.add(message);
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            unreadCount++;
        }
    }

    /**
     * The other account, or the group id for a group conversation.
     */
    public String getUserName() {
        return username;
    }

    public boolean isGroup() {
        return group;
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        return unreadCount;
    }

    public synchronized void resetUnreadMsgCount() {
        unreadCount = 0;
    }

    /**
     * Null when the conversation holds no message.
     */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized void clear() {
        messages.clear();
        unreadCount = 0;
    }

    public synchronized void removeMessage(String msgId) {
        for (Iterator<EMMessage> it = messages.iterator(); it.hasNext(); ) {
            if (it.next().getMsgId().equals(msgId)) {
                it.remove();
            }
        }
        unreadCount = Math.min(unreadCount, messages.size());
    }
}
