/*
 * Bus message carrying a single name string to its subscribers.
 */
package com.dordeno.camdy.component.event;

public class UpdateUserNameEvent {
    public String name;

    public UpdateUserNameEvent(String name) {
        this.name = name;
    }
}
