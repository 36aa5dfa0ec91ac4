// Stands in for the EaseMob IM SDK (not available): a voice-call session, what the caller's and the
// receiver's sessions share. Each state change goes to the listener registered on it; the stand-in
// carries no voice, so closing a session sends nothing.
package com.easemob.chat;

import com.easemob.util.EMLog;
import com.xonami.javaBells.JingleSession;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.Reason;

abstract class EMJingleSession extends JingleSession {
    private EMJingleMediaManager mediaManager;
    private EMCallStateChangeListener listener;
    /** Null while the call is neither answered nor ended. */
    private EMCallStateChangeListener.CallState callState;

    EMJingleSession build(EMJingleMediaManager mediaManager) {
        this.mediaManager = mediaManager;
        return this;
    }

    EMJingleSession registerCallStateListener(EMCallStateChangeListener listener) {
        this.listener = listener;
        return this;
    }

    EMCallStateChangeListener.CallState getCallState() {
        return callState;
    }

    void changeState(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        callState = state;
        if (listener != null) {
            listener.onCallStateChanged(state, error);
        }
    }

    void closeSession(Reason reason) {
        EMLog.d(EMVoiceCallManager.TAG, "session closed: " + reason);
    }

    void endCall() {
        changeState(EMCallStateChangeListener.CallState.DISCONNNECTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    void onTimerOut() {
        endCall();
    }
}
