/*
 * Keyboard visibility callback with an empty body, so showing or hiding the keyboard triggers no
 * action on the activity.
 */
package com.dordeno.camdy.page.videoshow;

import com.dordeno.camdy.widget.kpswitch.util.KeyboardUtil;

class KeyboardShowingListener implements KeyboardUtil.OnKeyboardShowingListener {
    final DanmakuListActivity activity;

    @Override
    public void onKeyboardShowing(boolean b) {
    }

    KeyboardShowingListener(DanmakuListActivity activity) {
        this.activity = activity;
    }
}
