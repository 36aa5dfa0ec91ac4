/*
 * Sends a tap on the register and forgot-password screen's protocol link to the activity's
 * onPortocolClick. ButterKnife's debouncing means a rapid double tap is handled only once.
 */
package com.dordeno.camdy.page.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProtocolClickListener extends DebouncingOnClickListener {
            final RegisterAndForgetPasswordActivity$$ViewBinder binder;
            final RegisterAndForgetPasswordActivity activity;

            ProtocolClickListener(RegisterAndForgetPasswordActivity$$ViewBinder binder, RegisterAndForgetPasswordActivity activity) {
                this.binder = binder;
                this.activity = activity;
            }

            @Override
            public void doClick(View view) {
                activity.onPortocolClick();
            }
        }
