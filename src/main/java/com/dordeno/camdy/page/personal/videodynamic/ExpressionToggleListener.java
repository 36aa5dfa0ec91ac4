/*
 * Toggles the input area between the soft keyboard and the expression panel. When the panel is
 * showing, it is hidden and the keyboard opened; otherwise the keyboard is hidden and the panel
 * shown. Each time, the toggle icon is set to the mode the user can switch to next.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.widget.kpswitch.util.KeyboardUtil;

class ExpressionToggleListener implements View.OnClickListener {
    final VideoDynamicActivity activity;

    ExpressionToggleListener(VideoDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.mPanelRoot.isShown()) {
            //switch to keyboard
            activity.expressionIV.setImageResource(R.drawable.vivasam_currency_button_expression);
            // INVISIBLE rather than GONE keeps the panel's space in the layout.
            activity.mPanelRoot.setVisibility(View.INVISIBLE);
            KeyboardUtil.showKeyboard(activity.mSendEdt);
        } else {
            //switch to expression
            activity.expressionIV.setImageResource(R.drawable.vivasam_currency_button_keyboard);
            KeyboardUtil.hideKeyboard(activity.mSendEdt);
            activity.mPanelRoot.setVisibility(View.VISIBLE);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
