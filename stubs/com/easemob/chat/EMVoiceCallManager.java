// Stands in for the EaseMob IM SDK (not available): its voice-call manager, as far as the SDK's own call
// threads, timeout task, session handlers and listeners use it. The in-process IM server of this stand-in
// carries no voice, so a call placed here ends at once with a transport error.
package com.easemob.chat;

import com.easemob.util.EMLog;

import org.jivesoftware.smack.PacketListener;

import java.util.Timer;

public class EMVoiceCallManager {
    static final String TAG = "EMVoiceCallManager";

    final EMCallStateChangeListener callStateChangeDelegate = new CallStateChangeListenerDelegate(this);
    final EMJingleMediaManager jingleMediaManager = new EMJingleMediaManager();
    EMCallStateChangeListener callStateChangeListener;
    Timer callTimeoutTimer = new Timer(true);
    EMJingleSession currentSession;
    PacketListener connectionListener;

    void call(String user) {
        EMLog.w(TAG, "no voice server to call " + user);
        callStateChangeDelegate.onCallStateChanged(EMCallStateChangeListener.CallState.DISCONNNECTED,
                EMCallStateChangeListener.CallError.ERROR_TRANSPORT);
    }

    void registerDefaultPackListenerIfNecessary() {
        // No XMPP connection carries calls here, so there is no packet listener to register.
    }
}
