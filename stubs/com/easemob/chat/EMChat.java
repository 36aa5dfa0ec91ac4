// Stands in for the EaseMob IM SDK (not available): the SDK's entry point. Like the SDK, it remembers the
// account logged in on this device and logs it in again when the app starts.
package com.easemob.chat;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.util.EMLog;

public class EMChat {
    private static final String TAG = "EMChat";
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    /**
     * Logs in again the account that was logged in when the app last stopped without logging out.
     */
    public void init(Context context) {
        EMChatManager.getInstance().restoreSession(context.getApplicationContext(), new EMCallBack() {
            @Override
            public void onSuccess() {
                EMLog.d(TAG, "session restored");
            }

            @Override
            public void onError(int code, String message) {
                EMLog.w(TAG, "session not restored: " + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * The app says its screens are ready for IM events. The stand-in hands events over as soon as a
     * listener is registered, so it holds nothing back until then.
     */
    public void setAppInited() {
    }
}
