// Stands in for the EaseMob IM SDK (not available): told when a voice call changes state.
package com.easemob.chat;

public interface EMCallStateChangeListener {
    void onCallStateChanged(CallState callState, CallError callError);

    enum CallState {
        ACCEPTED, DISCONNNECTED
    }

    enum CallError {
        ERROR_NONE, ERROR_TRANSPORT
    }
}
