// Stands in for the EaseMob IM SDK (not available): the handler of one side's call sessions on a
// connection; each side says which Jingle actions it accepts.
package com.easemob.chat;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleIQ;

import org.jivesoftware.smack.XMPPConnection;

abstract class EMSessionHandler {
    protected final XMPPConnection connection;

    EMSessionHandler(XMPPConnection connection) {
        this.connection = connection;
    }

    protected abstract boolean jiqAccepted(JingleIQ iq);
}
