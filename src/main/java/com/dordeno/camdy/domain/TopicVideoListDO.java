/*
 * Holds a topic's video list, a video count and a flag saying whether more videos exist.
 */
package com.dordeno.camdy.domain;

import com.dordeno.camdy.model.VideoInfo;

import java.util.List;

public class TopicVideoListDO {
    public int videoCount;
    public boolean hasMore;
    public List<VideoInfo> videos;
}
