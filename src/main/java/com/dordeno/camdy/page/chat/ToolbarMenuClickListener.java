/*
 * Handles toolbar menu clicks by opening the activity's extra menu when the more item is chosen.
 */
package com.dordeno.camdy.page.chat;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dordeno.camdy.R;

class ToolbarMenuClickListener
        implements Toolbar.OnMenuItemClickListener
{
    final ChatActivity activity;

    ToolbarMenuClickListener(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public boolean onMenuItemClick(MenuItem paramMenuItem)
    {
        switch (paramMenuItem.getItemId())
        {
            case R.id.menu_more_item:
            {
                this.activity.showMoreMenu();
                return true;
            }
        }

        // Every item, matched or not, is reported as handled by returning true, so the click is
        // consumed here.
        return true;
    }
}
