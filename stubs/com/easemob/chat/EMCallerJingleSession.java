// Stands in for the EaseMob IM SDK (not available): the session of a call this client places. The
// stand-in sends nothing, so it keeps neither the peer nor the stream manager nor the ICE agent.
package com.easemob.chat;

import com.xonami.javaBells.IceAgent;

import org.jivesoftware.smack.XMPPConnection;

class EMCallerJingleSession extends EMJingleSession {
    EMCallerJingleSession(CallerSessionHandler handler, String sessionId, XMPPConnection connection) {
    }

    EMCallerJingleSession buildPeer(String toJid) {
        return this;
    }

    EMCallerJingleSession build(EMJingleStreamManager streamManager) {
        return this;
    }

    EMCallerJingleSession build(IceAgent iceAgent) {
        return this;
    }
}
