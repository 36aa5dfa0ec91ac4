package com.dordeno.jallarix.videoeditor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A gallery whose operation listener may also take its single taps, and which always reports the
 * end of a move once the finger is lifted at a move limit.
 */
public class VeGallery2 extends VePIPGallery {

    public interface OnGalleryOperationListener2 extends VePIPGallery.OnGalleryOperationListener {
        void onSingleTap(MotionEvent event);
    }

    public VeGallery2(Context context) {
        super(context);
    }

    public VeGallery2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VeGallery2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
