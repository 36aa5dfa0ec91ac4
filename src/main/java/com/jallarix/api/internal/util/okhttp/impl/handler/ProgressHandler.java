/*
 * Delivers progress events to a UI listener on the Android main thread. A subclass implements
 * start, progress and finish. A sender posts a Message whose what is START, UPDATE or FINISH and
 * whose obj is a ProgressModel. handleMessage unpacks that model and calls the matching hook with
 * the listener and the model's byte counts and done flag. The listener is held only weakly, so
 * once it has been collected, queued messages are dropped without any call.
 */
package com.jallarix.api.internal.util.okhttp.impl.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jallarix.api.internal.util.okhttp.impl.UIProgressListener;
import com.jallarix.api.internal.util.okhttp.impl.model.ProgressModel;

import java.lang.ref.WeakReference;


public abstract class ProgressHandler extends Handler {

    /**
     * Message codes read from msg.what; any other code falls through to Handler's default
     * handling.
     */
    public static final int UPDATE = 0x01;
    public static final int START = 0x02;
    public static final int FINISH = 0x03;

    public abstract void start(UIProgressListener listener, long currentBytes,
                                 long contentLength, boolean done);

    public abstract void progress(UIProgressListener listener, long currentBytes,
                                 long contentLength, boolean done);

    public abstract void finish(UIProgressListener listener, long currentBytes,
                               long contentLength, boolean done);

    /**
     * Weak so that queued messages do not keep the listener reachable; get() returns null once it
     * has been collected.
     */
    private final WeakReference<UIProgressListener> listenerRef;

    public ProgressHandler(UIProgressListener listener) {
        // Binding to the main looper makes every hook run on the UI thread, whichever thread
        // posted the message.
        super(Looper.getMainLooper());
        this.listenerRef = new WeakReference<UIProgressListener>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case START:{
                UIProgressListener listener = listenerRef.get();
                if(listener != null){
                    // The cast requires the sender to put a ProgressModel in obj; anything else
                    // throws ClassCastException on the main thread.
                    ProgressModel progressModel = (ProgressModel) msg.obj;
                    start(listener, progressModel.getCurrentBytes(),
                            progressModel.getContentLength(), progressModel.isDone());
                }
                break;
            }
            case UPDATE:{
                UIProgressListener listener = listenerRef.get();
                if(listener != null){
                    ProgressModel progressModel = (ProgressModel) msg.obj;
                    progress(listener, progressModel.getCurrentBytes(),
                            progressModel.getContentLength(), progressModel.isDone());
                }
                break;
            }
            case FINISH:{
                UIProgressListener listener = listenerRef.get();
                if(listener != null){
                    ProgressModel progressModel = (ProgressModel) msg.obj;
                    finish(listener, progressModel.getCurrentBytes(),
                            progressModel.getContentLength(), progressModel.isDone());
                }
                break;
            }
            default:
                super.handleMessage(msg);
                break;
        }
    }



}
