/*
 * The raw compare entry point casts both arguments and delegates to compareConversations, which
 * looks only at the last message of each conversation.
 */
package com.dordeno.camdy.page.chat;

import com.dordeno.jallarix.im.IMConversationInfo;
import com.dordeno.jallarix.im.IMMessage;

import java.util.Comparator;
import java.util.List;

// Orders conversations by the time of their last message, newest first.
final class ConversationTimeComparator
        implements Comparator
{
    public int compare(Object object1, Object object2)
    {
        // Any element that is not an IMConversationInfo throws ClassCastException here.
        return compareConversations((IMConversationInfo)object1, (IMConversationInfo)object2);
    }

    public int compareConversations(IMConversationInfo paramIMConversationInfo1, IMConversationInfo paramIMConversationInfo2)
    {
        // Note the swap: message1 comes from the second conversation and message2 from the first,
        // and this inverts the order. Example: the first ends at time 100 and the second at 200;
        // 200 > 100 returns 1, so the first sorts after the second.
        List<IMMessage> messages2 = paramIMConversationInfo2.getMessages();
        // Each conversation needs at least one message, because an empty list makes the index -1.
        IMMessage message1 = (IMMessage) paramIMConversationInfo2
                .getMessages().get(messages2.size() - 1);
        List<IMMessage> messages1 = paramIMConversationInfo1.getMessages();
        IMMessage message2 = (IMMessage) paramIMConversationInfo1
                .getMessages().get(messages1.size() - 1);

        if (message1.getTime() == message2.getTime())
        {
            return 0;
        }
        else if (message1.getTime() > message2.getTime())
        {
            return 1;
        }
        else
        {
            return -1;
        }
    }
}
