/*
 * Relays VePIPGallery drag gestures to the decorator. Move start, moving distance and move stop
 * each go to the decorator's gallery listener when one is set, and lifting the finger redraws the
 * gallery. Every callback logs under the decorator's tag, while onDown and onDrag pass nothing on.
 */
package com.dordeno.jallarix.videoeditor.simpleedit;

import android.view.MotionEvent;
import android.view.View;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.videoeditor.ui.VePIPGallery;

class PIPTrimGalleryOperationListener implements VePIPGallery.OnGalleryOperationListener {
    final PIPTrimGalleryDecorator decorator;

    PIPTrimGalleryOperationListener(PIPTrimGalleryDecorator decorator) {
        this.decorator = decorator;
    }

    @Override
    public void onMoveStart(View view) {
        LogUtils.i("PIPTrimGalleryDecorator", "onMoveStart isSeekStart:");
    if (this.decorator.mGalleryListener != null) {
            this.decorator.mGalleryListener.onGalleryMoveStart();
        }
    }

    @Override
    public void onMoving(View view, int movedistance) {
        LogUtils.i("PIPTrimGalleryDecorator", " onMoving run movedistance=" + movedistance);
    // movedistance is passed on unchanged; when no listener is set the event is dropped after
    // logging.
    if (this.decorator.mGalleryListener != null) {
            this.decorator.mGalleryListener.onGalleryMoving(movedistance);
        }
    }

    @Override
    public void onMoveStoped(View view) {
        LogUtils.i("PIPTrimGalleryDecorator", "onMoveStoped isSeekStart:");
    if (this.decorator.mGalleryListener != null) {
            this.decorator.mGalleryListener.onGalleryMoveStop();
        }
    }

    @Override
    public void onDown(MotionEvent event) {
        LogUtils.i("PIPTrimGalleryDecorator", "onDown isSeekStart:");
    }

    @Override
    public void onDrag(MotionEvent event) {
    }

    @Override
    public void onUp() {
        LogUtils.i("PIPTrimGalleryDecorator", "onUp isSeekStart:");
    // invalidate only schedules a redraw of the gallery view; it does not draw immediately.
    if (this.decorator.mGallery != null) {
            this.decorator.mGallery.invalidate();
        }
    }
}
