/*
 * Bus message bundling a LikeItem list and a DanmuItem list with a hasMore flag. The lists are
 * stored by reference, so subscribers get the publisher's own list objects.
 */
package com.dordeno.camdy.component.event;

import com.dordeno.camdy.page.personal.videodynamic.DanmuItem;
import com.dordeno.camdy.page.personal.videodynamic.LikeItem;

import java.util.List;

public class GetFriendMsgListEvent {
    public boolean hasMore;
    public List<LikeItem> likeItemList;
    public List<DanmuItem> danmuItemList;
    public GetFriendMsgListEvent(List<LikeItem> likeItemList,List<DanmuItem> danmuItemList, boolean hasMore) {
        this.hasMore = hasMore;
        this.likeItemList = likeItemList;
        this.danmuItemList = danmuItemList;
    }
}
