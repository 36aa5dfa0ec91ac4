/*
 * Sits between call sessions and the manager: each state change is logged, updates the manager's
 * timeout timer and current session, then goes to the application's listener if one is set.
 */
package com.easemob.chat;

import com.easemob.util.EMLog;

class CallStateChangeListenerDelegate implements EMCallStateChangeListener {
    CallStateChangeListenerDelegate(EMVoiceCallManager manager) {
        this.voiceCallManager = manager;
    }

    @Override
    public void onCallStateChanged(CallState callState, CallError callError) {
        EMLog.d(EMVoiceCallManager.TAG, "onCallStateChanged with callState = " + callState + " callError = " + callError);
        
        // An accepted call no longer needs the pending-call timeout, so the timer is cancelled.
        if (callState == CallState.ACCEPTED) {
            voiceCallManager.callTimeoutTimer.cancel();
        }

        if (callState == CallState.DISCONNNECTED) {
            // The session is cleared before forwarding, so the outer listener and any later
            // timeout or end-call thread see no active call.
            voiceCallManager.currentSession = null;
            voiceCallManager.callTimeoutTimer.cancel();
        }

        if (voiceCallManager.callStateChangeListener != null) {
            voiceCallManager.callStateChangeListener.onCallStateChanged(callState, callError);
        }
    }

    private final EMVoiceCallManager voiceCallManager;
}
