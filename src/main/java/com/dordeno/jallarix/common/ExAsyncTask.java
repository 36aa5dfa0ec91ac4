/*
 * Runs a subclass's doInBackground on a shared cached thread pool and delivers progress and the
 * outcome on the main looper. execute may run once per instance. It moves the status to RUNNING,
 * calls onPreExecute on the caller's thread, and wraps the work in a FutureTask. That task's done
 * hook posts onPostExecute or onCancelled, then marks the status FINISHED. cancel sets a flag that
 * publishProgress and delivery both check.
 */
package com.dordeno.jallarix.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background task in the manner of android.os.AsyncTask: doInBackground runs on a shared worker
 * pool, progress and the result are delivered on the main thread. execute returns the task itself.
 */
public abstract class ExAsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static Handler sHandler;

    private volatile Status mStatus = Status.PENDING;
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private FutureTask<Result> mFuture;

    /**
     * One Handler on the main looper is shared by all tasks, and the lock keeps its creation
     * single across worker threads.
     */
    private static synchronized Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final Status getStatus() {
        return mStatus;
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled.set(true);
        // Before execute, mFuture is null, so this returns false. The flag still routes the later
        // result to onCancelled.
        return mFuture != null && mFuture.cancel(mayInterruptIfRunning);
    }

    public final ExAsyncTask<Params, Progress, Result> execute(final Params... params) {
        if (mStatus != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + mStatus);
        }
        mStatus = Status.RUNNING;
        onPreExecute();
        mFuture = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                return doInBackground(params);
            }
        }) {
            @Override
            protected void done() {
                Result result = null;
                try {
                    // After a cancel, get throws CancellationException, result stays null and
                    // onCancelled(null) is posted. An exception from doInBackground is rethrown on
                    // the worker thread, and nothing is delivered.
                    result = get();
                } catch (CancellationException e) {
                } catch (InterruptedException e) {
                } catch (Exception e) {
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                }
                postResult(result);
            }
        };
        sExecutor.execute(mFuture);
        return this;
    }

    protected final void publishProgress(final Progress... values) {
        if (!isCancelled()) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    private void postResult(final Result result) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isCancelled()) {
                    onCancelled(result);
                } else {
                    onPostExecute(result);
                }
                // The status becomes FINISHED only after the callback has run on the main thread.
                mStatus = Status.FINISHED;
            }
        });
    }
}
