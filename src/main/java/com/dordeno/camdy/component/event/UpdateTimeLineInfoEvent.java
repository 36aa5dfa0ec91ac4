/*
 * Bus message that wraps one FriendDataCenter.UpdateTimeLineInfo object for its subscribers.
 */
package com.dordeno.camdy.component.event;

import com.dordeno.camdy.data.friend.FriendDataCenter;

public class UpdateTimeLineInfoEvent {
    public FriendDataCenter.UpdateTimeLineInfo updateTimeLineInfo;

    public UpdateTimeLineInfoEvent(FriendDataCenter.UpdateTimeLineInfo info) {
        this.updateTimeLineInfo = info;
    }
}
