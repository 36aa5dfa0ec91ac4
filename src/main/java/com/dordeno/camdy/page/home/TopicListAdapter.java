/*
 * Feeds a staggered-grid RecyclerView with topic cards, plus one header row and one footer row,
 * each spanning all columns. The header shows a count of new updates and an avatar from
 * setHeaderData, and is collapsed when the user is not registered or the count is not positive.
 * The footer is a LoadingMoreFooterView whose status follows setHasMore. Item rows are created
 * with the item width from the constructor and bound through TopicListItemViewHolder.
 */
package com.dordeno.camdy.page.home;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.camdy.ui.pulltorefresh.LoadingMoreFooterView;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

public class TopicListAdapter<TopicInfo> extends RecyclerBaseAdpter {

    private int mItemWidth;
    private LoadingMoreFooterView mFooterView;
    /**
     * Read when the footer is bound, so calling setHasMore has an effect at the next footer bind.
     */
    private boolean hasMore = false;
    private FriendDataCenter.UpdateTimeLineInfo mHeaderData;

    public TopicListAdapter(int itemWidth) {
        mItemWidth = itemWidth;
    }

    public void setHeaderData(FriendDataCenter.UpdateTimeLineInfo headData) {
        mHeaderData = headData;
    }

    /**
     * Keeps a second, typed reference when the listener also handles header clicks; other
     * listeners are only passed to the base class.
     */
    @Override
    public void setItemListener(RecyclerViewItemListener listener) {
        super.setItemListener(listener);
        if (listener instanceof TopicListAdapterListener) {
            mListener = (TopicListAdapterListener) listener;
        }
    }

    public void setHasMore(boolean value) {
        hasMore = value;
    }

    @Override
    public boolean isSupportHeaderItem() {
        return true;
    }

    @Override
    public boolean isSupportFooterItem() {
        return true;
    }

    public interface TopicListAdapterListener extends RecyclerViewItemListener {
        void onHeaderItemClicked();
    }

    TopicListAdapterListener mListener;

    /**
     * Returns the footer made by the last onCreateFooterViewHolder call, or null before the first
     * one.
     */
    public LoadingMoreFooterView getFooterView() {
        return mFooterView;
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

        public View rootView;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mNewCountView = (TextView) itemView.findViewById(R.id.text_view_new_count);
            mAvatarView = (RoundImageView) itemView.findViewById(R.id.img_avatar1);
            mAvatarView.setOval(true);
            mAvatarView.setBorderColor(Color.WHITE);
            mAvatarView.setBorderWidth(1.0F);
        }

        public View rootView;
        private TextView mNewCountView;
        public RoundImageView mAvatarView;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) headerViewHolder.rootView.getLayoutParams();
        // Full span makes the header cover every column of the staggered grid.
        layoutParams.setFullSpan(true);

        // The header is collapsed to height 1, hidden and made unclickable when the account is not
        // registered, no header data is set, or the count is zero or negative.
        if (!UserInfoMgr.getInstance().isAccountRegister(headerViewHolder.rootView.getContext()) || mHeaderData == null
                || mHeaderData.count <= 0) {
            layoutParams.height = 1;
            headerViewHolder.rootView.setVisibility(View.GONE);
            headerViewHolder.rootView.setOnClickListener(null);
            return;
        }

        layoutParams.height = ComUtil.dpToPixel(headerViewHolder.rootView.getContext(),44);
        headerViewHolder.rootView.setVisibility(View.VISIBLE);

        headerViewHolder.rootView.setOnClickListener(new TopicListHeaderClickListener(this));

        ((HeaderViewHolder) headerViewHolder).mNewCountView.setText(String.valueOf(mHeaderData.count));
        if (mHeaderData.count != 0) {
            if (!TextUtils.isEmpty(mHeaderData.userAvatar)) {
                // The avatar is shown only when a URL is present; otherwise it is hidden rather
                // than left showing an older image.
                NetImageUtils.loadImage(mHeaderData.userAvatar,
                        ((HeaderViewHolder) headerViewHolder).mAvatarView);
                ((HeaderViewHolder) headerViewHolder).mAvatarView.setVisibility(View.VISIBLE);
            } else {
                ((HeaderViewHolder) headerViewHolder).mAvatarView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) ((FooterViewHolder) holder).rootView.getLayoutParams();
        layoutParams.setFullSpan(true);
        // Footer status 1 is used while more items are expected and status 6 otherwise; status 0
        // overrides both below.
        if(hasMore){
            mFooterView.setStatus(1);
        }else {
            mFooterView.setStatus(6);
        }
        // only header and footer present: the list is empty
        if(getItemCount() == 2){
            mFooterView.setStatus(0);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicListItemViewHolder itemHolder = (TopicListItemViewHolder) holder;
        // The adapter position includes the header, so it is converted to an index in the data
        // list before it is used for both the click listener and the lookup.
        int nRealPos = getRealItemPosition(position);
        itemHolder.setOnItemClickListener(new TopicListItemClickListener(this, nRealPos));
        TopicInfoMgr.TopicInfo topicInfo = (TopicInfoMgr.TopicInfo) getListItem(nRealPos);
        if (topicInfo != null) {
            ((TopicListItemViewHolder) holder).updateInfo((TopicInfoMgr.TopicInfo) topicInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sam_topic_list_item_header,
                parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        // Each footer view created here replaces the reference kept in mFooterView, which
        // onBindFooterViewHolder and getFooterView use.
        mFooterView = new LoadingMoreFooterView(parent.getContext());
        mFooterView.setStatus(6);
        // The footer is 110 dp tall, fills the width, and spans all columns.
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ComUtil.dpToPixel(parent.getContext(),110)
        );
        params.setFullSpan(true);
        mFooterView.setLayoutParams(params);
        return new FooterViewHolder(mFooterView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sam_topic_list_item2,
                parent, false);
        // Item rows use the same layout as the grid adapter and are sized from mItemWidth.
        return new TopicListItemViewHolder(itemView, mItemWidth);
    }

}
