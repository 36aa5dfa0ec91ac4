// Stands in for the EaseMob IM SDK (not available): told of each message that reaches the logged-in account.
package com.easemob;

import com.easemob.chat.EMMessage;

public interface EMEventListener {
    void onEvent(EMMessage message);
}
