/*
 * Touch handler on the chat screen that schedules handler message 102 to arrive 100 ms later, if
 * the handler exists.
 */
package com.dordeno.camdy.page.chat;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener
        implements View.OnTouchListener
{
    final ChatActivity activity;

    ChatTouchListener(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        if (this.activity.handler != null) {
            this.activity.handler.sendEmptyMessageDelayed(102, 100L);
        }

        // Returns false so the touch still reaches the view's normal handling.
        return false;
    }
}
