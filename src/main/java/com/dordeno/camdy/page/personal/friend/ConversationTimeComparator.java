/*
 * Orders IM conversations by the time of their last message, newest first, for use when sorting
 * MessageActivity's conversation list. Each conversation must hold at least one message, since the
 * last element is read directly.
 */
package com.dordeno.camdy.page.personal.friend;

import com.dordeno.jallarix.im.IMConversationInfo;
import com.dordeno.jallarix.im.IMMessage;

import java.util.Comparator;
import java.util.List;

class ConversationTimeComparator implements Comparator {
    final MessageActivity activity;

    ConversationTimeComparator(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareByLastMessageTime((IMConversationInfo) lhs, (IMConversationInfo) rhs);
    }

    /**
     * The last message of chat2 is compared against that of chat1, so a newer chat2 yields 1. For
     * example, times 100 (chat1) and 200 (chat2) return 1 and chat1 sorts after chat2.
     */
    public int compareByLastMessageTime(IMConversationInfo chat1, IMConversationInfo chat2) {
        List<IMMessage> messages2 = chat2.getMessages();
        // An empty message list makes this index -1, and get throws IndexOutOfBoundsException.
        IMMessage msg1 = chat2.getMessages().get(messages2.size() - 1);
        List<IMMessage> messages1 = chat1.getMessages();
        IMMessage msg2 = chat1.getMessages().get(messages1.size() - 1);

        // Comparing times explicitly avoids the overflow that subtracting two long times and
        // casting to int could cause.
        if (msg1.getTime() == msg2.getTime())
            return 0;
        else if (msg1.getTime() > msg2.getTime())
            return 1;
        else
            return -1;
    }
}
