/*
 * Event carrying the URL of a new background image.
 */
package com.dordeno.camdy.common.event;

public class UpdateBackgroundEvent {
    public String backgroundUrl;
    public UpdateBackgroundEvent(String url){
        this.backgroundUrl = url;
    }
}
