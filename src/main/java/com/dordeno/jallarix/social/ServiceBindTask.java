/*
 * Binds the given service class in the background, using the context held by a SocialConnector and
 * its mConnection. The result is -1 when the connector's context reference is already cleared,
 * otherwise 0. The result is 0 even when bindService throws, because the error is only printed.
 */
package com.dordeno.jallarix.social;

import android.content.Context;
import android.content.Intent;

import com.dordeno.jallarix.common.ExAsyncTask;

class ServiceBindTask extends ExAsyncTask<Void, Void, Integer> {
    final SocialConnector connector;
    private final Class serviceParam;

    ServiceBindTask(SocialConnector connector, Class serviceParam) {
        this.connector = connector;
        this.serviceParam = serviceParam;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return bindService(voids);
    }

    @Override
    protected void onPostExecute(Integer res) {
        postExecuteResult(res);
    }

    /**
     * Hands the result to the base class's onPostExecute.
     */
    protected void postExecuteResult(Integer result) {
        super.onPostExecute(result);
    }

    protected Integer bindService(Void... voids) {
        // The connector holds the context through a reference that can be cleared, so it is
        // checked for null before use.
        Context ctx = (Context) connector.mContextRef.get();
        if (ctx == null) {
            return -1;
        }

        Intent intent = new Intent(ctx, serviceParam);

        try {
            ctx.bindService(intent, connector.mConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

}
