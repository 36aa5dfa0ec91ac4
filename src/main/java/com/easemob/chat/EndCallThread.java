/*
 * Thread that ends the manager's current call once started, and does nothing when no session is
 * active.
 */
package com.easemob.chat;

class EndCallThread extends Thread {
    EndCallThread(EMVoiceCallManager manager) {
        super();
        this.voiceCallManager = manager;
    }

    @Override
    public void run() {
        if (voiceCallManager.currentSession != null) {
            voiceCallManager.currentSession.endCall();
        }
    }

    private final EMVoiceCallManager voiceCallManager;
}
