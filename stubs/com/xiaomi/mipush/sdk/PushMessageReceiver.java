// Stand-in for the MiPush SDK's PushMessageReceiver (not available): the app's receiver base; it
// turns the SDK's broadcasts (see MiPushClient) into the callbacks below.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dispatches each broadcast by its extras: a command goes to onCommandResult, after
 * onReceiveRegisterResult for register; a message goes to the arrived, clicked or pass-through
 * callback, all empty by default.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(MiPushClient.KEY_COMMAND);
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(MiPushClient.KEY_MESSAGE);
        if (command != null) {
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        } else if (message != null) {
            if (MiPushClient.ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
                onNotificationMessageArrived(context, message);
            } else if (intent.getBooleanExtra(MiPushClient.KEY_CLICKED, false)) {
                onNotificationMessageClicked(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
