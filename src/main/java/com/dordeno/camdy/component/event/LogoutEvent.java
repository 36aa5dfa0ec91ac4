/*
 * Marker posted on the bus; its type alone is the message.
 */
package com.dordeno.camdy.component.event;

public final class LogoutEvent {
}
