/*
 * Toggles the chat's expression panel. A click while the panel is showing hides it and restores
 * the button image. Otherwise the click hides the soft keyboard and asks the activity handler, by
 * a delayed message, to carry on.
 */
package com.dordeno.camdy.page.chat;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;

class ExpressionButtonClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ExpressionButtonClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onClick(View paramView) {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        if (this.activity.expressionLayout.isShown()) {
            this.activity.expressionButton.setImageResource(R.drawable.vivasam_currency_button_expression);
            // 8 is View.GONE, so the panel also gives up its layout space; message 101 then goes
            // to the activity handler.
            this.activity.expressionLayout.setVisibility(8);
            this.activity.mHandler.sendEmptyMessage(101);
        } else {
            InputMethodManager localInputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
            localInputMethodManager.hideSoftInputFromWindow(this.activity.inputEditText.getWindowToken(), 0);
            if (this.activity.mHandler != null) {
                // Message 104 is sent 200 ms after the keyboard hide request, not at once.
                this.activity.mHandler.sendEmptyMessageDelayed(104, 200L);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
