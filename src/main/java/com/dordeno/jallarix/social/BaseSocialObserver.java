package com.dordeno.jallarix.social;

import android.content.Context;
import android.os.Bundle;

/**
 * Receives the result of one server call on the main thread: the key it was registered under,
 * the result (131072 success, 65536 failure) and the request extras plus Notifier_RawData and
 * Notifier_ErrCode.
 */
public interface BaseSocialObserver {
    void onNotify(Context context, String key, int result, Bundle bundle);
}
