/*
 * Runs rejectCall on the given receiver session in its own thread once started; a null session
 * makes the thread do nothing.
 */
package com.easemob.chat;

class RejectCallThread extends Thread {
    RejectCallThread(EMVoiceCallManager manager, EMReceiverJingleSession session) {
        super();
        this.voiceCallManager = manager;
        this.receiver = session;
    }

    @Override
    public void run() {
        if (receiver != null) {
            receiver.rejectCall();
        }
    }

    private final EMVoiceCallManager voiceCallManager;
    private final EMReceiverJingleSession receiver;
}
