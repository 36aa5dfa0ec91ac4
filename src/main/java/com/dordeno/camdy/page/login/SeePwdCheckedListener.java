/*
 * Forwards every change of the show-password switch to the activity, passing the button and its
 * new checked state. As a plain change listener, it has none of the click listeners' debouncing.
 */
package com.dordeno.camdy.page.login;

import android.widget.CompoundButton;

class SeePwdCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterAndForgetPasswordActivity$$ViewBinder binder;
    final RegisterAndForgetPasswordActivity activity;

    SeePwdCheckedListener(RegisterAndForgetPasswordActivity$$ViewBinder binder, RegisterAndForgetPasswordActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onSeePwdSwitch(buttonView, isChecked);
    }
}
