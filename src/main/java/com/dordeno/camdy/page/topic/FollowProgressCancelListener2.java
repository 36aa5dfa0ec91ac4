/*
 * Cancel listener for the follow progress dialog. Cancelling only dismisses the dialog and leaves
 * the stored follow listener unused.
 */
package com.dordeno.camdy.page.topic;

import android.content.DialogInterface;

class FollowProgressCancelListener2 implements DialogInterface.OnCancelListener {

    final TopicFollowClickListener followListener;

    FollowProgressCancelListener2(TopicFollowClickListener followListener) {
        this.followListener = followListener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
