/*
 * Handles double-tap and confirmed single-tap gestures for a VePIPGallery. Each callback returns
 * false, so the detector is never told that the event was consumed.
 */
package com.dordeno.jallarix.videoeditor.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GalleryGestureListener implements GestureDetector.OnDoubleTapListener {
    final VePIPGallery gallery;

    GalleryGestureListener(VePIPGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A double tap is passed straight to the gallery's performDoubleTap.
        this.gallery.performDoubleTap();
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The tap goes through the listener only for a VeGallery2 whose operation listener
        // implements OnGalleryOperationListener2. Every other case, including a VeGallery2 without
        // such a listener, falls back to the gallery's own onSingleTap.
        if (this.gallery instanceof VeGallery2) {
            if (this.gallery.mOnGalleryOperationListener != null && (this.gallery.mOnGalleryOperationListener instanceof VeGallery2.OnGalleryOperationListener2)) {
                VeGallery2.OnGalleryOperationListener2 onGalleryOperationListener = (VeGallery2.OnGalleryOperationListener2) this.gallery.mOnGalleryOperationListener;
                if (onGalleryOperationListener != null) {
                    onGalleryOperationListener.onSingleTap(e);
                }
            } else {
                this.gallery.onSingleTap(e);
            }
        } else {
            this.gallery.onSingleTap(e);
        }
        return false;
    }
}
