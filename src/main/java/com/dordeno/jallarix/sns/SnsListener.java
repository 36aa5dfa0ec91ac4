package com.dordeno.jallarix.sns;

import android.os.Bundle;

/**
 * Results of sign-in and share calls on a social network, by SNS type.
 */
public interface SnsListener {
    void onAuthComplete(int snsType, Bundle args);

    void onUnAuthComplete(int snsType);

    void onAuthCancel(int snsType);

    void onShareComplete(int snsType, int shareType, String msg);

    void onShareError(int snsType, int shareType, int errCode, String msg);
}
