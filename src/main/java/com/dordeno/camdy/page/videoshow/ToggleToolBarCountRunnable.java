/*
 * When run, shows one of the bottom toolbar's two layouts: the input layout if built with true,
 * the buttons layout if built with false. It never hides either layout.
 */
package com.dordeno.camdy.page.videoshow;

import android.view.View;

class ToggleToolBarCountRunnable implements Runnable {

    final VideoShowBottomToolBar toolBar;
    final boolean visible;

    ToggleToolBarCountRunnable(VideoShowBottomToolBar toolBar, boolean visible) {
        super();
        this.toolBar = toolBar;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            toolBar.inputLayout.setVisibility(View.VISIBLE);
        } else {
            toolBar.buttonsLayout.setVisibility(View.VISIBLE);
        }
    }

}
