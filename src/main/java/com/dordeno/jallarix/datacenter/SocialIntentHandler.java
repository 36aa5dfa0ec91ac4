package com.dordeno.jallarix.datacenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Carries out the request an Intent names. The returned bundle holds Notifier_Result,
 * Notifier_RawData and Notifier_ErrCode for the notifier, or is null when there is nothing to
 * report.
 */
public interface SocialIntentHandler {
    Bundle doIntentRouter(Context context, Intent intent);
}
