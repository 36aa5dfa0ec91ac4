// Stand-in for the Jitsi Jingle extension's IQ (not served): a Jingle request, as far as the EaseMob
// voice-call code reads it.
package net.java.sip.communicator.impl.protocol.jabber.extensions.jingle;

public abstract class JingleIQ {
    public abstract JingleAction getAction();
}
