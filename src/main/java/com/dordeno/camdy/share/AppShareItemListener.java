/*
 * Handles item clicks from the app-share popup. It looks up the MyResolveInfo at the clicked
 * position in the view's adapter, hands it to the view's itemClickListener, and then hides the
 * popup.
 */
package com.dordeno.camdy.share;

import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.jallarix.common.ui.MyResolveInfo;

class AppShareItemListener implements RecyclerBaseAdpter.RecyclerViewItemListener {

    final PopupAppShareView view;

    AppShareItemListener(PopupAppShareView view) {
        this.view = view;
    }

    @Override
    public void onItemClicked(int position) {
        // With no itemClickListener set, the click is ignored and the popup stays open.
        if (view.itemClickListener != null) {
            MyResolveInfo info = (MyResolveInfo) view.adapter.getListItem(position);
            view.itemClickListener.onItemClick(info);
            view.hide(false);
        }
    }
}
