/*
 * Sends a tap on the register and forgot-password screen's get-code button to the activity's
 * onGetCode. ButterKnife's debouncing means a rapid double tap starts only one request.
 */
package com.dordeno.camdy.page.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GetCodeClickListener extends DebouncingOnClickListener {
            final RegisterAndForgetPasswordActivity$$ViewBinder binder;
            final RegisterAndForgetPasswordActivity activity;

            GetCodeClickListener(RegisterAndForgetPasswordActivity$$ViewBinder binder, RegisterAndForgetPasswordActivity activity) {
                this.binder = binder;
                this.activity = activity;
            }

            @Override
            public void doClick(View view) {
                activity.onGetCode();
            }
        }
