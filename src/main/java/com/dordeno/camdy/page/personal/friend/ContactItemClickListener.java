/*
 * Handles taps on rows of the contact list in two modes. In single-select mode every row is a
 * friend and a tap opens a chat with it. Otherwise the first two rows are fixed entries that open
 * the new-friend-request and block-list screens. Every later row stores the tapped friend on the
 * activity and opens a popup menu whose choices act on that stored friend.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.data.friend.FriendDataCenter;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactActivity activity;

    ContactItemClickListener(ContactActivity contactActivity) {
        this.activity = contactActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // In single-select mode row 0 is treated as a friend too, so list positions map directly
        // to mList entries.
        if (activity.singleSelect) {
            activity.friendInfo = (FriendDataCenter.FriendInfo) activity.mList.get(position);
            activity.startChat(activity.friendInfo);
        } else {
            if (position == 0) {
                // Marks the add-friends entry as needing a redraw and resets the stored pending
                // friend-request count to 0 before the request list is opened.
                activity.addItemDirty = true;
                AppSPrefs.putInt("friendRequestCnt", 0);
                Intent intent = new Intent(activity.getApplicationContext(), NewFriendRequestActivity.class);
                activity.startActivity(intent);
            } else if (position == 1) {
                Intent intent = new Intent(activity.getApplicationContext(), BlockListActivity.class);
                activity.startActivity(intent);
            } else {
                // friendInfo must be set before the popup opens, because the menu handlers read it
                // rather than receiving the row.
                activity.friendInfo = (FriendDataCenter.FriendInfo) activity.mList.get(position);
                activity.showPopupMenu(view);
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

}
