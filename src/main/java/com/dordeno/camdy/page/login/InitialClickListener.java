/*
 * Click handling for InitialActivity, which records the chosen gender code in
 * InitialActivity.gender and swaps the matching images, or closes the screen on back. Each click
 * is wrapped in NBSEventTraceEngine enter and exit calls so the monitoring agent sees it.
 */
package com.dordeno.camdy.page.login;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;

/**
 * Gender picker and back button of InitialActivity. A gender tap keeps that gender's server code,
 * shows its icon and resets the other two images to the plain background.
 */
class InitialClickListener implements View.OnClickListener{

    final InitialActivity activity;

    InitialClickListener(InitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Enter and exit bracket every branch, including a view that matches no button, so the two
        // calls always stay paired.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Views are matched with equals against the activity's stored button fields, so those
        // fields must be set before any click arrives.
        if (view.equals(activity.manButton)) {
            activity.gender = "0";
            activity.manImage.setImageResource(R.drawable.vivasam_personal_man_n);
            activity.womanImage.setImageResource(R.drawable.vivasam_personal_bg_n);
            activity.secretImage.setImageResource(R.drawable.vivasam_personal_bg_n);
        } else if (view.equals(activity.womanButton)) {
            activity.gender = "1";
            activity.manImage.setImageResource(R.drawable.vivasam_personal_bg_n);
            activity.womanImage.setImageResource(R.drawable.vivasam_personal_woman_n);
            activity.secretImage.setImageResource(R.drawable.vivasam_personal_bg_n);
        } else if (view.equals(activity.secretButton)) {
            activity.gender = "2";
            activity.manImage.setImageResource(R.drawable.vivasam_personal_bg_n);
            activity.womanImage.setImageResource(R.drawable.vivasam_personal_bg_n);
            activity.secretImage.setImageResource(R.drawable.vivasam_personal_secret_n);
        } else if (view.equals(activity.backButton)) {
            // Back closes the screen and leaves gender and the images as they were.
            activity.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
