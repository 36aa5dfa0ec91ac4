/*
 * Marker event with no fields, so its type alone is the message.
 */
package com.dordeno.camdy.component.event;

public class DeleteFriendEvent {
    public DeleteFriendEvent() {
    }
}
