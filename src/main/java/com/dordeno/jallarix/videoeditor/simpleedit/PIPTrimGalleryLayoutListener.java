/*
 * Forwards each layout pass of the decorator's VePIPGallery to the decorator's handler as a
 * delayed message, so the follow-up work runs after the layout call returns.
 */
package com.dordeno.jallarix.videoeditor.simpleedit;

import android.view.View;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.videoeditor.ui.VePIPGallery;

class PIPTrimGalleryLayoutListener implements VePIPGallery.OnLayoutListener {
    final PIPTrimGalleryDecorator decorator;

    PIPTrimGalleryLayoutListener(PIPTrimGalleryDecorator decorator) {
        this.decorator = decorator;
    }

    @Override
    public void onLayout(View v) {
        LogUtils.i("PIPTrimGalleryDecorator", "onLayout run");
    // With no gallery nothing is posted; otherwise message 401 reaches the handler about 100 ms
    // later.
    if (this.decorator.mGallery != null) {
            this.decorator.mHandler.sendEmptyMessageDelayed(401, 100);
        }
    }
}
