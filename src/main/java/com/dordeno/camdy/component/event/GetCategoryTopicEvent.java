/*
 * Bus message pairing an order string with a hasMore flag.
 */
package com.dordeno.camdy.component.event;

public class GetCategoryTopicEvent {
    public String order;
    public boolean hasMore;
    public GetCategoryTopicEvent(String order, boolean hasMore) {
        this.order = order;
        this.hasMore = hasMore;
    }
}
