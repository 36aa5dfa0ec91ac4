/*
 * Switches input between the soft keyboard and the expression panel under the send box, and swaps
 * the toggle icon so it shows the mode the next tap will open.
 */
package com.dordeno.camdy.page.videoshow;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.widget.kpswitch.util.KeyboardUtil;

class ExpressionToggleListener implements View.OnClickListener {
    final DanmakuListActivity activity;

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.mPanelRoot.isShown()) {
            activity.expressionIV.setImageResource(R.drawable.vivasam_currency_button_expression);
            activity.mPanelRoot.setVisibility(View.INVISIBLE);
            KeyboardUtil.showKeyboard(activity.mSendEdt);
        } else {
            activity.expressionIV.setImageResource(R.drawable.vivasam_currency_button_keyboard);
            // The keyboard is hidden before the panel is made visible, mirroring the other branch,
            // where the panel goes away before the keyboard opens.
            KeyboardUtil.hideKeyboard(activity.mSendEdt);
            activity.mPanelRoot.setVisibility(View.VISIBLE);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    ExpressionToggleListener(DanmakuListActivity activity) {
        this.activity = activity;
    }
}
