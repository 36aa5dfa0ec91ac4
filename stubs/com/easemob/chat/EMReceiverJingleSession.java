// Stands in for the EaseMob IM SDK (not available): the session of a call this client receives.
package com.easemob.chat;

import org.jivesoftware.smack.XMPPConnection;

class EMReceiverJingleSession extends EMJingleSession {
    EMReceiverJingleSession(ReceiverSessionHandler handler, String sessionId, XMPPConnection connection) {
    }

    void answerCall() {
        changeState(EMCallStateChangeListener.CallState.ACCEPTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    void rejectCall() {
        endCall();
    }
}
