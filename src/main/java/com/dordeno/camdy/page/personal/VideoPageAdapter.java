/*
 * Binds a list of VideoInfo to a staggered grid of fixed-size thumbnails, adding a full-width
 * loading footer and a header row that shows a coloured count of new messages. The methods
 * overridden from RecyclerBaseAdpter create and bind header, item and footer rows; header support
 * is reported off and footer support on. Item holders size each cell from itemWidth at a 2:3
 * ratio, and the footer's status follows the hasMore value set by the owning page. Thumbnail
 * clicks go through VideoPageItemClickWrapper with the item's list index, and header clicks reach
 * a VideoListAdapterListener when one was passed to setItemListener.
 */
package com.dordeno.camdy.page.personal;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.camdy.App;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.camdy.ui.pulltorefresh.LoadingMoreFooterView;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.studio.UserInfoMgr;

public class VideoPageAdapter extends RecyclerBaseAdpter<VideoInfo> {
    private int itemWidth;
    /**
     * Holds the footer built most recently in onCreateFooterViewHolder; footer binding sets the
     * status on this field, not on the bound holder's view.
     */
    private LoadingMoreFooterView footerView;
    /**
     * Set by the page; the next footer bind turns it into status 1 when true or 0 when false.
     */
    private boolean hasMore;
    /**
     * Set when a header holder is built; updateMessageCount skips the text update while it is
     * null.
     */
    private TextView newMessageView;
    VideoListAdapterListener listener;
    /**
     * Sum of the two stored counters as text, read once when the adapter is constructed; setCount
     * replaces it.
     */
    private String messageCount = String.valueOf(AppSPrefs.getInt("commentMsgCnt") + AppSPrefs.getInt("likeMsgCnt"));
    private boolean displayHeader;

    public void setDisplayHeader(boolean displayHeader) {
        this.displayHeader = displayHeader;
    }

    public LoadingMoreFooterView getFooterView() {
        return footerView;
    }

    public VideoPageAdapter(int itemWidth, boolean displayHeader) {
        this.itemWidth = itemWidth;
        this.displayHeader = displayHeader;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public boolean isSupportHeaderItem() {
        return false;
    }

    @Override
    public boolean isSupportFooterItem() {
        return true;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        // A full span makes the header cover every column of its row.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.rootView.getLayoutParams();
        layoutParams.setFullSpan(true);
        // The header is shown 49dp tall only for a registered account with displayHeader on;
        // otherwise it collapses to 1px, hidden and with no click handler.
        if (UserInfoMgr.getInstance().isAccountRegister(holder.rootView.getContext()) && displayHeader) {
            layoutParams.height = ComUtil.dpToPixel(holder.rootView.getContext(), 49);
            holder.rootView.setVisibility(View.VISIBLE);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener stays null unless setItemListener received a
                    // VideoListAdapterListener.
                    if (listener != null) {
                        listener.onHeaderItemClicked();
                    }
                }
            });
        } else {
            layoutParams.height = 1;
            holder.rootView.setVisibility(View.GONE);
            holder.rootView.setOnClickListener(null);
        }
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FooterViewHolder holder = (FooterViewHolder) viewHolder;
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.rootView.getLayoutParams();
        layoutParams.setFullSpan(true);
        if (hasMore) {
            footerView.setStatus(1);
        } else {
            footerView.setStatus(0);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder holder1 = (ItemViewHolder) holder;
        // getRealItemPosition maps the adapter position to a list index; that index both picks the
        // VideoInfo and goes to the click wrapper.
        int realPosition = getRealItemPosition(position);
        VideoInfo videoInfo = getListItem(realPosition);
        // The same drawable serves as the loading and the error placeholder.
        NetImageUtils.loadImage(holder1.thumbnail.getContext(), R.drawable.vivasam_video_mine_defimg, R.drawable.vivasam_video_mine_defimg, videoInfo.getMediumThumbUrl(), holder1.thumbnail);
        holder1.thumbnail.setOnClickListener(new VideoPageItemClickWrapper(this, realPosition));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sam_myvideo_list_item_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Built in code rather than inflated, starting at status 6 until its first bind sets 0 or
        // 1; it is full width, 120dp high and spans all columns.
        footerView = new LoadingMoreFooterView(parent.getContext());
        footerView.setStatus(6);
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, ComUtil.dpToPixel(parent.getContext(), 120));
        layoutParams.setFullSpan(true);
        footerView.setLayoutParams(layoutParams);
        return new FooterViewHolder(footerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent gives the root the staggered layout manager's params, which
        // ItemViewHolder casts to.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sam_myvideo_list_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view, itemWidth);
        return holder;
    }

    private void updateMessageCount(String count) {
        String string = App.ctx().getString(R.string.vs_str_personal_video_dynamic);
        // The text is label, count and a one-character suffix in three colour spans: first colour,
        // accent, first colour again. With a 4-character label and count "12" the spans cover
        // [0,4), [4,6) and [6,7).
        SpannableString spanString = new SpannableString(string + count + "条");
        spanString.setSpan(new ForegroundColorSpan(App.ctx().getResources().getColor(R.color.vd_preview_color_ff424242)), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(App.ctx().getResources().getColor(R.color.vs_color_ffff4e00)), string.length(), string.length() + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(App.ctx().getResources().getColor(R.color.vd_preview_color_ff424242)), string.length() + count.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (newMessageView != null) {
            newMessageView.setText(spanString, TextView.BufferType.SPANNABLE);
        }
    }

    public void setCount(String count) {
        // Stored so that a header holder built later starts with it; the text is redrawn now only
        // if a header view exists.
        messageCount = count;
        updateMessageCount(count);
    }

    @Override
    public void setItemListener(RecyclerViewItemListener listener) {
        super.setItemListener(listener);
        // Only a VideoListAdapterListener is kept for header clicks; any other listener leaves an
        // earlier typed one in place.
        if (listener instanceof VideoListAdapterListener) {
            this.listener = (VideoListAdapterListener) listener;
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;

        public ItemViewHolder(View itemView, int itemWidth) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_video_thumbnail);
            // The cast relies on the params set at inflation; the height is 1.5 times the width,
            // for example 340px wide gives 510px tall.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth * 3 / 2;
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            // Each new header holder replaces the shared newMessageView and shows the stored count
            // at once.
            newMessageView = (TextView) rootView.findViewById(R.id.tv_new_message);
            updateMessageCount(messageCount);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }

    /**
     * Adds header clicks to the base item listener; pass an implementation to setItemListener to
     * receive them.
     */
    public interface VideoListAdapterListener extends RecyclerBaseAdpter.RecyclerViewItemListener {
        void onHeaderItemClicked();
    }
}
