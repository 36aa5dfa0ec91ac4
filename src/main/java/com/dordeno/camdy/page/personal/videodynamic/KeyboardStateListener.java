/*
 * Listens for keyboard state changes from the custom layout and posts message 105 to the
 * activity's handler only for state 3; other states are ignored.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import com.dordeno.jallarix.common.ui.CustomRelativeLayout;

class KeyboardStateListener implements CustomRelativeLayout.IOnKeyboardStateChangedListener {
    final VideoDynamicActivity activity;

    KeyboardStateListener(VideoDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case 3:
                // With no handler set, the change is dropped.
                if (activity.messageHandler != null) {
                    activity.messageHandler.sendEmptyMessage(105);
                }
                break;
            default:
                break;
        }
    }
}
