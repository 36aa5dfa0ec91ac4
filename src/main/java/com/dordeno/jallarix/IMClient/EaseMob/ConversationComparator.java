/*
 * Orders EaseMob conversations by the time of their last message, newest first, for sorting
 * conversation lists.
 */
package com.dordeno.jallarix.IMClient.EaseMob;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
class ConversationComparator implements Comparator
{
    final EaseMob easeMob;

    ConversationComparator(EaseMob easeMob)
    {
        this.easeMob = easeMob;
    }

    /**
     * The raw Comparator casts both arguments, so anything other than an EMConversation throws
     * ClassCastException.
     */
    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareByLastMessageTime((EMConversation) lhs,
                (EMConversation) rhs);
    }

    public int compareByLastMessageTime(EMConversation lhs, EMConversation rhs)
    {
        // Conversations with a newer last message sort first
        EMMessage lastRhs = rhs.getLastMessage();
        EMMessage lastLhs = lhs.getLastMessage();
        // Example: lhs at 200 and rhs at 100 returns -1, which places lhs first. Both
        // conversations need a last message, because its time is read without a null check.
        if (lastRhs.getMsgTime() == lastLhs.getMsgTime())
        {
            return 0;
        } else if (lastRhs.getMsgTime() > lastLhs.getMsgTime())
        {
            return 1;
        } else
        {
            return -1;
        }
    }
}
