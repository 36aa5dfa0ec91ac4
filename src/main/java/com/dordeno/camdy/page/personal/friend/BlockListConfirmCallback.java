/*
 * Handles the confirming button of the unblock dialog. It keeps the list view and the tapped row's
 * position, and on press hands that row's block record to BlockListActivity.unblockFriend.
 */
package com.dordeno.camdy.page.personal.friend;

import android.support.annotation.NonNull;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.data.friend.FriendDataCenter;

class BlockListConfirmCallback implements MaterialDialog.SingleButtonCallback {

    final BlockListActivity activity;

    final AdapterView adapterView;

    final int itemPosition;

    BlockListConfirmCallback(BlockListActivity activity, AdapterView adapterView, int itemPosition) {
        this.activity = activity;
        this.adapterView = adapterView;
        this.itemPosition = itemPosition;

    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // The row is read from the adapter when the button is pressed, so it is whatever sits at
        // itemPosition at that moment; the cast fails if that item is not a BlockInfo.
        FriendDataCenter.BlockInfo blockInfo = (FriendDataCenter.BlockInfo) adapterView.getAdapter().getItem
                (itemPosition);
        activity.unblockFriend(blockInfo);
    }
}
