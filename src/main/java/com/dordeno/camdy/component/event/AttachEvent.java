/*
 * Bus message carrying one boolean flag, set at construction.
 */
package com.dordeno.camdy.component.event;

public class AttachEvent {
    public boolean isAttach;

    public AttachEvent(boolean attach) {
        this.isAttach = attach;
    }
}
