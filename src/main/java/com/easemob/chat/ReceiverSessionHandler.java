/*
 * Session handler for the answering side: it builds an EMReceiverJingleSession wired to the
 * manager's media manager and state delegate. It accepts only incoming session-initiate or
 * caller-relay actions.
 */
package com.easemob.chat;

import com.xonami.javaBells.JingleSession;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleAction;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleIQ;

import org.jivesoftware.smack.XMPPConnection;

class ReceiverSessionHandler extends EMSessionHandler {

    ReceiverSessionHandler(EMVoiceCallManager manager, XMPPConnection connection) {
        super(connection);
        this.voiceCallManager = manager;
    }

    public JingleSession createJingleSession(String sessionId, JingleIQ jiq) {
        // Unlike the caller path, no peer, stream manager or ICE agent is set here. The cast
        // narrows the result of the builder chain back to the receiver type.
        EMReceiverJingleSession jingleSession =
                (EMReceiverJingleSession) new EMReceiverJingleSession(this, sessionId, connection)
                        .build(voiceCallManager.jingleMediaManager)
                        .registerCallStateListener(voiceCallManager.callStateChangeDelegate);
        return jingleSession;
    }

    @Override
    protected boolean jiqAccepted(JingleIQ iq) {
        JingleAction jingleAction = iq.getAction();

        if (jingleAction == JingleAction.SESSION_INITIATE || jingleAction == JingleAction.CALLER_RELAY) {
            return true;
        }

        return false;
    }

    private final EMVoiceCallManager voiceCallManager;
}
