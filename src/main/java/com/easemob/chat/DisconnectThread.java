/*
 * Thread that reports a normal hang-up by passing DISCONNNECTED with ERROR_NONE straight to the
 * manager's state delegate.
 */
package com.easemob.chat;

class DisconnectThread extends Thread {
    DisconnectThread(EMVoiceCallManager manager) {
        super();
        this.voiceCallManager = manager;
    }

    @Override
    public void run() {
        voiceCallManager.callStateChangeDelegate.onCallStateChanged(
                EMCallStateChangeListener.CallState.DISCONNNECTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    private final EMVoiceCallManager voiceCallManager;
}
