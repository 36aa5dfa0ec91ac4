/*
 * Handles clicks in the video-share popup's bottom list. It looks up the MyResolveInfo at the
 * clicked position in bottomAdapter and passes it to itemClickListener. It does nothing when no
 * listener is set and never hides the popup.
 */
package com.dordeno.camdy.share;

import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.jallarix.common.ui.MyResolveInfo;

class VideoShareSecondItemListener implements RecyclerBaseAdpter.RecyclerViewItemListener {

    final PopupVideoShareView view;

    VideoShareSecondItemListener(PopupVideoShareView view) {
        this.view = view;
    }

    @Override
    public void onItemClicked(int position) {
        if (view.itemClickListener != null) {
            MyResolveInfo info = (MyResolveInfo) view.bottomAdapter.getListItem(position);
            view.itemClickListener.onItemClick(info);
        }
    }
}
