/*
 * Sends a tap on the phone-login screen's forgot-password control to the activity's
 * onForgetPasswordClick. ButterKnife's debouncing means a quick double tap reaches doClick only
 * once.
 */
package com.dordeno.camdy.page.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForgetPasswordClickListener extends DebouncingOnClickListener {
            final MobilePhoneLoginActivity$$ViewBinder binder;
            final MobilePhoneLoginActivity activity;

            ForgetPasswordClickListener(MobilePhoneLoginActivity$$ViewBinder binder, MobilePhoneLoginActivity activity) {
                this.binder = binder;
                this.activity = activity;
            }

            @Override
            public void doClick(View view) {
                activity.onForgetPasswordClick();
            }
        }
