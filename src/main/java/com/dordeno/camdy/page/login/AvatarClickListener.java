/*
 * Forwards a tap on the bound avatar view to the registration-info activity's avatar chooser.
 * ButterKnife's debouncing means a quick double tap reaches doClick only once.
 */
package com.dordeno.camdy.page.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AvatarClickListener extends DebouncingOnClickListener {
            final RegisterInfoActivity$$ViewBinder binder;
            final RegisterInfoActivity activity;

            AvatarClickListener(RegisterInfoActivity$$ViewBinder binder, RegisterInfoActivity activity) {
                this.binder = binder;
                this.activity = activity;
            }

            @Override
            public void doClick(View view) {
                activity.onChooseAvatar();
            }
        }
