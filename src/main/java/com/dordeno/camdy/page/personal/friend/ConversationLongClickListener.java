/*
 * Removes a conversation on long press, mapping list positions to the activity's conversation
 * indexes with an offset of one.
 */
package com.dordeno.camdy.page.personal.friend;

import android.view.View;
import android.widget.AdapterView;

class ConversationLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageActivity activity;

    ConversationLongClickListener(MessageActivity messageActivity) {
        this.activity = messageActivity;

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 and below are not handled and report the long press as unconsumed.
        if (position <= 0) {
            return false;
        }
        // List position 1 removes conversation index 0, position 2 removes index 1, and so on.
        activity.removeConversation(position - 1);
        return true;
    }
}
