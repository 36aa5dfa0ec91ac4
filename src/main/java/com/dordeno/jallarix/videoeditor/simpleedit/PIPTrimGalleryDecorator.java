/*
 * The constructor registers an operation listener and a layout listener on the gallery, each given
 * this decorator. A main-looper handler redraws the gallery when it receives MSG_LAYOUT_DONE, and
 * the gallery listener is kept in a field for those listeners to reach.
 */
package com.dordeno.jallarix.videoeditor.simpleedit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dordeno.jallarix.videoeditor.ui.VePIPGallery;

import java.lang.ref.WeakReference;

/**
 * Hooks a trim gallery up: its moves go to the gallery listener, and it is redrawn when a layout
 * has settled and when the finger is lifted.
 */
public class PIPTrimGalleryDecorator {
    /**
     * The only message what the handler acts on; any other message is ignored.
     */
    static final int MSG_LAYOUT_DONE = 401;

    public interface OnGalleryListener {
        void onGalleryMoveStart();

        void onGalleryMoving(int distance);

        void onGalleryMoveStop();
    }

    VePIPGallery mGallery;
    OnGalleryListener mGalleryListener;
    /**
     * Built on the main looper, so the invalidate it runs happens on the UI thread, whichever
     * thread sends the message.
     */
    final Handler mHandler = new DecoratorHandler(this);

    public PIPTrimGalleryDecorator(VePIPGallery gallery, OnGalleryListener listener) {
        mGallery = gallery;
        mGalleryListener = listener;
        gallery.setOnGalleryOperationListener(new PIPTrimGalleryOperationListener(this));
        gallery.setOnLayoutListener(new PIPTrimGalleryLayoutListener(this));
    }

    private static class DecoratorHandler extends Handler {
        /**
         * Holds the decorator weakly, so queued messages do not keep it alive; a message handled
         * after it is collected does nothing.
         */
        private final WeakReference<PIPTrimGalleryDecorator> mRef;

        DecoratorHandler(PIPTrimGalleryDecorator decorator) {
            super(Looper.getMainLooper());
            mRef = new WeakReference<PIPTrimGalleryDecorator>(decorator);
        }

        @Override
        public void handleMessage(Message msg) {
            PIPTrimGalleryDecorator decorator = mRef.get();
            // Also does nothing once the gallery field has been cleared.
            if (decorator != null && msg.what == MSG_LAYOUT_DONE && decorator.mGallery != null) {
                decorator.mGallery.invalidate();
            }
        }
    }
}
