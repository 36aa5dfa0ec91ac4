/*
 * Click handler for the chat's pop-up menu. It ignores rapid repeat clicks; otherwise it runs the
 * activity action that matches the clicked item's id (add, delete, block, report) and closes the
 * menu.
 */
package com.dordeno.camdy.page.chat;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ComUtil;

class PopupMenuClickListener
        implements View.OnClickListener
{
    final ChatActivity activity;

    PopupMenuClickListener(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public void onClick(View paramView)
    {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);

        // A fast double click only closes the trace bracket: the menu stays open and no action
        // runs.
        if (ComUtil.isFastDoubleClick())
        {
            NBSEventTraceEngine.onClickEventExit();

        }
        else
        {
            // An unknown id runs no action but still reaches the dismiss below.
            switch (paramView.getId())
            {
                case R.id.menu_add:
                    this.activity.addFriend();
                    break;
                case R.id.menu_delete:
                    this.activity.deleteFriend();
                    break;
                case R.id.menu_blacklist:
                    this.activity.blockFriend();
                    break;
                case R.id.menu_report:
                    this.activity.reportUser();
                    break;
            }

            this.activity.popupMenu.dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
