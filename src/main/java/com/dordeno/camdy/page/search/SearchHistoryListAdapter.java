/*
 * Recycler adapter for the search history list, built on RecyclerBaseAdpter with both header and
 * footer enabled. Each row shows one SearchHistoryInfo key and gets new click listeners on every
 * bind. The footer holds a clear-all button. Row taps, row deletes and the clear button all leave
 * through the one SearchHistoryListItemListener kept in itemListener, which the listener classes
 * read when clicked.
 */
package com.dordeno.camdy.page.search;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.data.search.SearchHistoryDataCenter;
import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.jallarix.common.ComUtil;

public class SearchHistoryListAdapter extends RecyclerBaseAdpter {
    /**
     * Package-private so the History*ClickListener classes can read it when clicked. When it is
     * null, all three kinds of click are ignored.
     */
    SearchHistoryListItemListener itemListener;

    public interface SearchHistoryListItemListener {
        public void onBtnDelClicked(String searchKey);
        public void onBtnClearClicked();
        public void onItemClicked(String searchKey);
    };

    public void setItemListener(SearchHistoryListItemListener _itemListener) {
        itemListener = _itemListener;
    }

    @Override
    public boolean isSupportHeaderItem() {
        return true;
    }

    @Override
    public boolean isSupportFooterItem() {
        return true;
    }

    /**
     * The header is a fixed blank spacer, so there is nothing to bind.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {

    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        HistoryFooterViewHolder viewHolder1 = (HistoryFooterViewHolder) viewHolder;
        // The clear button's bar is hidden with GONE, which takes no space, when the list is null
        // or empty. For example, after a clear leaves zero entries, the footer collapses on its
        // next bind.
        if (null != mList && !mList.isEmpty()) {
            viewHolder1.rootView.setVisibility(View.VISIBLE);
        } else {
            viewHolder1.rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        HistoryItemViewHolder viewHolder1 = (HistoryItemViewHolder) viewHolder;
        // The raw adapter position is mapped with getRealItemPosition before the list lookup.
        int realPos = getRealItemPosition(pos);

        SearchHistoryDataCenter.SearchHistoryInfo info = (SearchHistoryDataCenter.SearchHistoryInfo) getListItem(realPos);
        // A null entry leaves the holder as it was, with whatever text and listeners it last had.
        if (info != null) {
            viewHolder1.keyTextView.setText(info.key);
            // New listeners are made on each bind so that a click reports the entry bound now, not
            // one from before the holder was recycled.
            viewHolder1.rootView.setOnClickListener(new HistoryItemClickListener(this, info));
            viewHolder1.deleteButton.setOnClickListener(new HistoryDeleteClickListener(this, info));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int pos) {
        // A full-width spacer 5dp high, converted to pixels with ComUtil.dpToPixel.
        View view = new View(viewGroup.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                ComUtil.dpToPixel(viewGroup.getContext(), 5)));
        return new HistoryHeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int pos) {
        // The footer is built in code as a 40dp white bar with the clear text centred in it.
        RelativeLayout rootView = new RelativeLayout(viewGroup.getContext());
        rootView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                ComUtil.dpToPixel(viewGroup.getContext(), 40)));
        rootView.setBackgroundColor(Color.WHITE);

        TextView clearButton = new TextView(viewGroup.getContext());
        clearButton.setText(R.string.camdy_str_clear_search_history);
        clearButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Opaque ARGB literal for the clear text colour.
        clearButton.setTextColor(0xFFFF3948);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(clearButton, layoutParams);

        clearButton.setOnClickListener(new HistoryClearClickListener(this));
        return new HistoryFooterViewHolder(rootView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int pos) {
        // Inflated with no parent, so no parent layout parameters are generated for the row's root
        // view.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sam_search_history_list_item,
                null, false);
        return new HistoryItemViewHolder(view);
    }

    /**
     * Holds the row root for row taps, the key text and the delete button, each looked up once per
     * holder.
     */
    private class HistoryItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        private TextView keyTextView;
        private ImageView deleteButton;

        public HistoryItemViewHolder(View view) {
            super(view);
            this.rootView = view;

            keyTextView = (TextView) view.findViewById(R.id.text_view_key);
            deleteButton = (ImageView) view.findViewById(R.id.btn_del);
        }
    }

    private class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {
        public HistoryHeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Keeps the root so that onBindFooterViewHolder can switch its visibility.
     */
    private class HistoryFooterViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public HistoryFooterViewHolder(View view) {
            super(view);
            this.rootView = view;
        }
    }
}
