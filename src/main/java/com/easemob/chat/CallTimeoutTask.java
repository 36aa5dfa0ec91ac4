/*
 * Timer task that, when it fires, tells the manager's current session it has timed out, unless
 * there is no session or its state is already ACCEPTED or DISCONNNECTED.
 */
package com.easemob.chat;

import java.util.TimerTask;

class CallTimeoutTask extends TimerTask {
    CallTimeoutTask(EMVoiceCallManager manager) {
        super();
        this.voiceCallManager = manager;
    }

    @Override
    public void run() {
        if (voiceCallManager.currentSession != null) {
            // The state is read once, so both comparisons test the same value.
            EMCallStateChangeListener.CallState callState = voiceCallManager.currentSession.getCallState();

            // only a call that is still pending times out
            if (!(callState == EMCallStateChangeListener.CallState.ACCEPTED
                    || callState == EMCallStateChangeListener.CallState.DISCONNNECTED)) {
                voiceCallManager.currentSession.onTimerOut();
            }
        }
    }

    private final EMVoiceCallManager voiceCallManager;
}
