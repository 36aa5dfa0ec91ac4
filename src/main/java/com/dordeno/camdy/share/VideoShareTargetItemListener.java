/*
 * Handles clicks in the video-share popup's top list. It looks up the MyResolveInfo at the clicked
 * position in topAdapter and passes it to itemClickListener. It does nothing when no listener is
 * set and leaves the popup showing.
 */
package com.dordeno.camdy.share;

import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.jallarix.common.ui.MyResolveInfo;

class VideoShareTargetItemListener implements RecyclerBaseAdpter.RecyclerViewItemListener {

    final PopupVideoShareView view;

    VideoShareTargetItemListener(PopupVideoShareView view) {
        this.view = view;
    }

    @Override
    public void onItemClicked(int position) {
        if (view.itemClickListener != null) {
            MyResolveInfo info = (MyResolveInfo) view.topAdapter.getListItem(position);
            view.itemClickListener.onItemClick(info);
        }
    }
}
