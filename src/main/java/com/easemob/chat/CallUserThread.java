/*
 * Runs the manager's call for the user given at construction on a separate thread.
 */
package com.easemob.chat;

class CallUserThread extends Thread {
    CallUserThread(EMVoiceCallManager manager, String user) {
        super();
        this.voiceCallManager = manager;
        this.user = user;
    }

    @Override
    public void run() {
        voiceCallManager.call(user);
    }

    private final EMVoiceCallManager voiceCallManager;
    private final String user;
}
