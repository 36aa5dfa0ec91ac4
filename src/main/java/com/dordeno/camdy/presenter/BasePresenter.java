/*
 * Base class for presenters: post forwards any event to the static EventBus, and getIdentifier
 * lazily falls back to the runtime class name when unset.
 */
package com.dordeno.camdy.presenter;

import com.dordeno.camdy.component.event.EventBus;

public class BasePresenter {
    protected String uniqueId;

    public void post(Object event) {
        EventBus.post(event);
    }

    public String getIdentifier() {
        if (uniqueId == null) {
            uniqueId = this.getClass().getName();
        }
        return uniqueId;
    }

    public void setIdentifier(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
