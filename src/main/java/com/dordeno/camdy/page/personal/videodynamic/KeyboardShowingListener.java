/*
 * Keyboard visibility callback for the activity whose handler is empty, so showing or hiding the
 * keyboard triggers nothing here.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import com.dordeno.camdy.widget.kpswitch.util.KeyboardUtil;

class KeyboardShowingListener implements KeyboardUtil.OnKeyboardShowingListener {
    final VideoDynamicActivity activity;

    KeyboardShowingListener(VideoDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShowing(boolean isShowing) {
    }
}
