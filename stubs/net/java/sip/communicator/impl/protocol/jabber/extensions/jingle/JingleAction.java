// Stand-in for the Jitsi Jingle extension's actions (not served): the ones the EaseMob voice-call code
// tells apart.
package net.java.sip.communicator.impl.protocol.jabber.extensions.jingle;

public enum JingleAction {
    SESSION_INITIATE, SESSION_ACCEPT, CALL_ACCEPT, CALLER_RELAY
}
