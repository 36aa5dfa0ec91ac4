/*
 * Bus message carrying an OfficialMsg list and a hasMore flag. Its constructor takes the flag
 * first, unlike GetFriendMsgListEvent.
 */
package com.dordeno.camdy.component.event;

import com.dordeno.camdy.data.friend.OfficialMsg;

import java.util.List;

public class GetOfficialMsgEvent {
    public boolean hasMore;
    public List<OfficialMsg> officialMsgList;

    public GetOfficialMsgEvent(boolean hasMore, List<OfficialMsg> officialMsgList) {
        this.hasMore = hasMore;
        this.officialMsgList = officialMsgList;
    }
}
