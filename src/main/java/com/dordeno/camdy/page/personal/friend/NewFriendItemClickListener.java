/*
 * Handles the accept and ignore buttons on friend-request rows. Each logs a "Freinds_Added"
 * analytics event with a differing "allow" value, then sends the decision to the server through
 * FriendIntentMgr. Accept is sent as "0" with an observer that refreshes the tapped row on
 * success; ignore is sent as "1" with IgnoreRequestObserver.
 */
package com.dordeno.camdy.page.personal.friend;

import android.view.View;

import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class NewFriendItemClickListener implements SlideItemAdapter.OnNewFriendItemClickListener {
    final NewFriendRequestActivity activity;

    NewFriendItemClickListener(NewFriendRequestActivity newFriendRequestActivity) {
        this.activity = newFriendRequestActivity;
    }
    @Override
    public void onAccept(View v, FriendDataCenter.NewFriendInfo info) {
        // A null request is skipped entirely, with no log and no server call.
        if (info != null) {
            // log analytics event
            HashMap<String, Object> map = new HashMap<>();
            map.put("allow", "通过");
            UserBehaviorLog.onKVObject(activity, "Freinds_Added", map);

            // The request id and sender id identify the request; the view is passed on so the
            // success message can point at this row.
            FriendIntentMgr.handleRequest(activity, info.id,
                    String.valueOf(info.fromUserId), "0", new HandleRequestObserver(this, v));
        }
    }


    @Override
    public void onIgnore(View v, FriendDataCenter.NewFriendInfo info) {
        // log analytics event
        HashMap<String, Object> map = new HashMap<>();
        map.put("allow", "忽略");
        UserBehaviorLog.onKVObject(activity, "Freinds_Added", map);

        // Unlike onAccept, info is dereferenced without a null check, so a null request throws
        // here.
        FriendIntentMgr.handleRequest(activity, info.id,
                String.valueOf(info.fromUserId), "1", new IgnoreRequestObserver(this));
    }
}
