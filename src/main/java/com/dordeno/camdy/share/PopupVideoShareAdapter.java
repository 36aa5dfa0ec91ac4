/*
 * Binds each share entry to a row inflated from the item layout. The icon and label come from the
 * entry's resource ids, and each row gets a fresh VideoShareClickListener that carries this
 * adapter and the entry's list index.
 */
package com.dordeno.camdy.share;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.jallarix.common.ui.MyResolveInfo;

/**
 * One grid of the video share sheet. PopupVideoShareView gives it its entries; header and footer
 * rows are switched off, so every position is an item.
 */
public class PopupVideoShareAdapter extends RecyclerBaseAdpter<MyResolveInfo> {

    @Override
    public boolean isSupportHeaderItem() {
        // False here and below means the base class counts no extra rows and always reports the
        // item view type, so the header and footer methods that return null or do nothing are
        // never reached.
        return false;
    }

    @Override
    public boolean isSupportFooterItem() {
        return false;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // No header row comes first, so getRealItemPosition returns the adapter position
        // unchanged.
        int itemPos = getRealItemPosition(position);
        MyResolveInfo resolveInfo = getListItem(itemPos);
        // The collect entry changes icon and label in place, so both are read on every bind.
        viewHolder.iconView.setImageResource(resolveInfo.iconResId);
        viewHolder.labelView.setText(resolveInfo.labelResId);
        // A new listener on each bind captures the current index, so a recycled row clicks through
        // to the entry it now shows and not the one it showed before.
        viewHolder.rootLayout.setOnClickListener(new VideoShareClickListener(this, itemPos));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vs_popup_share_view_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Looks up the row's three views once per inflated row, so binding only sets their values.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView labelView;
        private RelativeLayout rootLayout;

        public ItemViewHolder(View v) {
            super(v);
            rootLayout = (RelativeLayout) v.findViewById(R.id.root_layout);
            iconView = (ImageView) v.findViewById(R.id.img_icon);
            labelView = (TextView) v.findViewById(R.id.tv_text);
        }
    }
}
