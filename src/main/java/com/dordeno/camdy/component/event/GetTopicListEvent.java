/*
 * Bus message holding a list of TopicInfoMgr.TopicInfo entries and the isHasMore flag, both stored
 * exactly as passed.
 */
package com.dordeno.camdy.component.event;

import com.dordeno.camdy.data.topic.TopicInfoMgr;

import java.util.List;

public class GetTopicListEvent {
    public List<TopicInfoMgr.TopicInfo> topicInfos;
    public boolean isHasMore;
    public GetTopicListEvent(List<TopicInfoMgr.TopicInfo> topicInfos,boolean isHasMore){
        this.topicInfos = topicInfos;
        this.isHasMore = isHasMore;
    }
}
