/*
 * Bus message carrying a hasMore flag together with an int page number.
 */
package com.dordeno.camdy.component.event;

public class HomeTopicEvent {
    public boolean hasMore;
    public int page;
    public HomeTopicEvent(boolean hasMore, int page){
        this.hasMore = hasMore;
        this.page = page;
    }
}
