/*
 * Bus message carrying an order string, a hasMore flag and a TopicVideoListDO. The field defaults
 * are always overwritten, because the only constructor assigns all three fields.
 */
package com.dordeno.camdy.component.event;

import com.dordeno.camdy.domain.TopicVideoListDO;

public class GetTopicVideoListEvent {
    public String order = "";
    public boolean hasMore = false;
    public TopicVideoListDO videoListDO;

    public GetTopicVideoListEvent(String order,boolean hasMore,TopicVideoListDO videoListDO){
        this.order = order;
        this.hasMore = hasMore;
        this.videoListDO = videoListDO;
    }
}
