// Stand-in for the Jitsi Jingle extension's reasons (not served): the one the EaseMob voice-call code
// closes a session with.
package net.java.sip.communicator.impl.protocol.jabber.extensions.jingle;

public enum Reason {
    CONNECTIVITY_ERROR
}
