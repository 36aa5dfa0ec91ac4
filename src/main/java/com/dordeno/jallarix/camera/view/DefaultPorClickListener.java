/*
 * Routes a click on one of four CameraViewDefaultPor buttons to that presenter's matching handler,
 * bracketed by NBSEventTraceEngine enter and exit calls.
 */
package com.dordeno.jallarix.camera.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DefaultPorClickListener implements View.OnClickListener {

    final CameraViewDefaultPor presenter;

    DefaultPorClickListener(CameraViewDefaultPor presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Views are compared to the presenter's button fields in order. A view matching none of
        // them triggers no handler but still passes through both trace calls.
        if (view.equals(this.presenter.leftButton)) {
            this.presenter.onLeftButtonClick();

        } else if (view.equals(this.presenter.rightButton)) {
            this.presenter.onRightButtonClick();

        } else if (view.equals(this.presenter.lowerLeftButton)) {
            this.presenter.onLowerLeftButtonClick();

        } else if (view.equals(this.presenter.lowerRightButton)) {
            this.presenter.onLowerRightButtonClick();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
