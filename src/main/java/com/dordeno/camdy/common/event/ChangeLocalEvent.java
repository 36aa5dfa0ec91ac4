/*
 * Event carrying a single address string, set at construction.
 */
package com.dordeno.camdy.common.event;

public class ChangeLocalEvent {
    public String mAddress;
    public ChangeLocalEvent(String address){
        mAddress = address;
    }
}
