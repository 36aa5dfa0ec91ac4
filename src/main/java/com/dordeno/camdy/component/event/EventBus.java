/*
 * Static facade that forwards register, unregister and post to the greenrobot default EventBus, so
 * every caller shares one process-wide bus.
 */
package com.dordeno.camdy.component.event;

public class EventBus {

    public static void register(Object object) {
        de.greenrobot.event.EventBus.getDefault().register(object);
    }

    public static void unregister(Object object) {
        de.greenrobot.event.EventBus.getDefault().unregister(object);
    }

    public static void post(Object object) {
        de.greenrobot.event.EventBus.getDefault().post(object);
    }
}
