/*
 * Callback that AbsCommonIntentHandler invokes with the error code of a failed request.
 */
package com.dordeno.socialframework.commonservice;

import android.content.Context;

public interface CommonResponseErrorListener {
    void handleResponseError(Context context, int errorCode);
}
