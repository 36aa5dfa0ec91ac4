/*
 * Reacts to the XMPP connection's state on behalf of the voice call manager. On connect it removes
 * the manager's stored packet listener from the current connection and clears the field. It then
 * asks the manager to register its default listener again. On disconnect it closes any current
 * session with a connectivity-error reason and marks it DISCONNNECTED with a transport error.
 */
package com.easemob.chat;

import com.easemob.EMConnectionListener;
import com.easemob.chat.core.XmppConnectionManager;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.easemob.util.EMLog;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.Reason;

import org.jivesoftware.smack.XMPPConnection;

class ConnectionListener implements EMConnectionListener {

    ConnectionListener(EMVoiceCallManager manager) {
        this.voiceCallManager = manager;
    }

    @Override
    public void onConnected() {
        try {
            XMPPConnection connection;
            connection = XmppConnectionManager.getInstance().getConnection();

            if (connection != null && voiceCallManager.connectionListener != null) {
                connection.removePacketListener(voiceCallManager.connectionListener);
            }
            // The field is cleared even when there was no connection to remove it from.
            voiceCallManager.connectionListener = null;
            voiceCallManager.registerDefaultPackListenerIfNecessary();
        } catch (EMServiceNotReadyException e) {
            e.printStackTrace();
            EMLog.w(EMVoiceCallManager.TAG, e.getMessage());
        }
    }

    @Override
    public void onDisconnected(int error) {
        if (voiceCallManager.currentSession != null) {
            voiceCallManager.currentSession.closeSession(Reason.CONNECTIVITY_ERROR);
            voiceCallManager.currentSession.changeState(EMCallStateChangeListener.CallState.DISCONNNECTED,
                    EMCallStateChangeListener.CallError.ERROR_TRANSPORT);
        }
    }

    private final EMVoiceCallManager voiceCallManager;
}
