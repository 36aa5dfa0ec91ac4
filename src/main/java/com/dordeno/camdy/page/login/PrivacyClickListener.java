/*
 * Sends a tap on the phone-login screen's privacy link to the activity's onPrivacyClick.
 * ButterKnife's debouncing means a rapid double tap opens it only once.
 */
package com.dordeno.camdy.page.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PrivacyClickListener extends DebouncingOnClickListener {
            final MobilePhoneLoginActivity$$ViewBinder binder;
            final MobilePhoneLoginActivity activity;

            PrivacyClickListener(MobilePhoneLoginActivity$$ViewBinder binder, MobilePhoneLoginActivity activity) {
                this.binder = binder;
                this.activity = activity;
            }

            @Override
            public void doClick(View view) {
                activity.onPrivacyClick();
            }
        }
