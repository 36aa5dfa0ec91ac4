/*
 * Reacts to a tap on a sticker category. It moves the focus index to that position and clears the
 * in-progress download marks when the category changes. It then updates the category adapter's
 * focus and reloads the sticker list.
 */
package com.dordeno.camdy.page.preview;

import android.view.View;

import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;

class PasterItemClickListener
        implements RecyclerViewItemClickLitener {
    final StickerChooseView view;

    PasterItemClickListener(StickerChooseView scv) {
        view = scv;
    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        this.view.focusIndex = position;
        // Comparing with lastIndex before overwriting it is what detects a category switch;
        // tapping the same category again keeps the download marks.
        if (this.view.lastIndex != this.view.focusIndex) {
            this.view.downloadingTcids.clear();
            this.view.stickerListAdapter.updateIsDownloadingMap(this.view.downloadingTcids);
        }
        this.view.sceneAdapter.setmFocusIndex(this.view.focusIndex);
        this.view.initData();
        // Stored last so that the next tap compares against this one.
        this.view.lastIndex = this.view.focusIndex;
    }
}
