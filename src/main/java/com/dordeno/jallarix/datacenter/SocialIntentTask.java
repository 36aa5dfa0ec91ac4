/*
 * Runs one social request off the main thread. It takes a BaseIntentService and an Intent, asks
 * the service for the handler and notifier matched to the intent action, and times the handler. It
 * passes the handler's result Bundle fields to the notifier, then calls the service's post-process
 * hook.
 */
package com.dordeno.jallarix.datacenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordeno.jallarix.common.ExAsyncTask;
import com.dordeno.jallarix.common.LogUtils;

class SocialIntentTask
        extends ExAsyncTask {

    protected void onPostExecute(Object result) {
        postResult((Void) result);
    }

    /**
     * The caller must pass exactly the service at index 0 and the intent at index 1; a different
     * order or type throws ClassCastException, which is not caught because the casts sit outside
     * the try block.
     */
    protected Void doInBackground(Object... args) {
        BaseIntentService service = (BaseIntentService) args[0];
        Intent intent = (Intent) args[1];
        Context context = service.getApplicationContext();
        try {
            String action = intent.getAction();
            // With a null action nothing runs, not even onPostProcess, and the task still returns
            // null.
            if (action != null) {
                String method = intent.getStringExtra("social_method");
                SocialIntentHandler handler = service.getSocialHandler(context, action);
                Bundle extras = null;
                long startTime;
                if (handler != null) {
                    startTime = System.currentTimeMillis();
                    extras = handler.doIntentRouter(context, intent);
                    long cost = System.currentTimeMillis() - startTime;
                    LogUtils.e(BaseIntentService.TAG, (new StringBuilder("API [")).append(method).append("] total cost:").append(cost).toString());
                }
                SocialIntentNotifier notifier = service.getSocialNotifier(context, action);
                if (notifier != null) {
                    // When there is no handler, or it returned null, an empty Bundle is used so
                    // the notifier gets rawData null and 0 for both result and error code.
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    Object rawData = extras.get("Notifier_RawData");
                    int errcode = extras.getInt("Notifier_ErrCode", 0);
                    int result = extras.getInt("Notifier_Result", 0);
                    notifier.onNotify(context, method, rawData, result, errcode, intent, service);
                }
                service.onPostProcess(intent);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return null;
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Routes the result to ExAsyncTask's own onPostExecute.
     */
    protected void postResult(Void result) {
        super.onPostExecute(result);
    }
}
