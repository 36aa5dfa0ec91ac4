/*
 * Bus message whose only payload is the hasMore flag.
 */
package com.dordeno.camdy.component.event;

public class GetTopicParticipatorEvent {
    public boolean hasMore;
    public GetTopicParticipatorEvent(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
