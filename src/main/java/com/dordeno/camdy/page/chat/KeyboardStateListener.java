/*
 * Listens for keyboard state changes reported by the custom root layout and logs each code. For
 * state 3 only, it posts message 105 to the activity's handler.
 */
package com.dordeno.camdy.page.chat;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.ui.CustomRelativeLayout;

class KeyboardStateListener
        implements CustomRelativeLayout.IOnKeyboardStateChangedListener
{
    final ChatActivity activity;

    KeyboardStateListener(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public void onKeyboardStateChanged(int stateCode)
    {
        LogUtils.i(ChatActivity.TAG, "onKeyboardStateChanged : " + stateCode);

        switch (stateCode)
        {
            // Other state codes are logged and otherwise ignored.
            case 3:
            {
                // Skipped when the handler is null.
                if (this.activity.handler != null) {
                    this.activity.handler.sendEmptyMessage(105);
                }

                break;
            }
        }
    }
}
