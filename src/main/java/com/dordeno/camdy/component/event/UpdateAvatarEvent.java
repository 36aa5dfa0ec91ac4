/*
 * Bus message carrying a URL string; both avatar observers post it.
 */
package com.dordeno.camdy.component.event;

public class UpdateAvatarEvent {
    public String url;

    public UpdateAvatarEvent(String url) {
        this.url = url;
    }
}
