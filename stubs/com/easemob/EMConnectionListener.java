// Stands in for the EaseMob IM SDK (not available): told when the IM session of this client starts or ends.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
