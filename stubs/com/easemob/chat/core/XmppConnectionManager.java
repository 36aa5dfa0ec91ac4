// Stands in for the EaseMob IM SDK (not available): the XMPP connection of the IM session. The IM
// stand-in's server is in-process, so no XMPP connection exists: none while logged in, and the service is
// not ready while no account is logged in.
package com.easemob.chat.core;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EMServiceNotReadyException;

import org.jivesoftware.smack.XMPPConnection;

public class XmppConnectionManager {
    private static final XmppConnectionManager instance = new XmppConnectionManager();

    public static XmppConnectionManager getInstance() {
        return instance;
    }

    public XMPPConnection getConnection() throws EMServiceNotReadyException {
        if (EMChatManager.getInstance().getCurrentUser() == null) {
            throw new EMServiceNotReadyException("no account is logged in");
        }
        return null;
    }
}
