/*
 * Session handler for the calling side: it builds the outgoing Jingle session and decides which
 * Jingle packets belong to this call. createJingleSession configures an EMCallerJingleSession with
 * the target JID, stream manager, ICE agent and the manager's media manager. It then registers the
 * manager's state delegate, so state changes pass through CallStateChangeListenerDelegate.
 * jiqAccepted filters packets by their action.
 */
package com.easemob.chat;

import com.xonami.javaBells.IceAgent;
import com.xonami.javaBells.JingleSession;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleAction;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleIQ;

import org.jivesoftware.smack.XMPPConnection;

class CallerSessionHandler extends EMSessionHandler {

    CallerSessionHandler(EMVoiceCallManager manager, XMPPConnection connection, String toJid,
            EMJingleStreamManager jingleStreamManager, IceAgent iceAgent) {
        super(connection);
        this.voiceCallManager = manager;
        this.toJid = toJid;
        this.jsm = jingleStreamManager;
        this.iceAgent = iceAgent;
    }

    public JingleSession createJingleSession(String sessionId, JingleIQ jiq) {
        JingleSession jingleSession =
                new EMCallerJingleSession(this, sessionId, connection).buildPeer(toJid).build(jsm).build(iceAgent)
                        .build(voiceCallManager.jingleMediaManager)
                        .registerCallStateListener(voiceCallManager.callStateChangeDelegate);
        return jingleSession;
    }

    @Override
    protected boolean jiqAccepted(JingleIQ iq) {
        JingleAction jingleAction = iq.getAction();

        // Only the two accept actions pass. Every other action returns false, including
        // session-initiate, which ReceiverSessionHandler accepts instead.
        if (jingleAction == JingleAction.CALL_ACCEPT || jingleAction == JingleAction.SESSION_ACCEPT) {
            return true;
        }

        return false;
    }

    private final EMVoiceCallManager voiceCallManager;
    private final String toJid;
    private final EMJingleStreamManager jsm;
    private final IceAgent iceAgent;
}
