/*
 * Closes the wait dialog that the follow click listener shows, by dismissing the dialog it is
 * given whenever the user cancels it.
 */
package com.dordeno.camdy.page.topic;

import android.content.DialogInterface;

class FollowProgressCancelListener implements DialogInterface.OnCancelListener {

    FollowProgressCancelListener(TopicDetail2FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private final TopicDetail2FollowClickListener clickListener;

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
