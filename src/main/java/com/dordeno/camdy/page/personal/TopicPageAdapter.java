/*
 * Binds topics into a staggered grid as fixed-size cards, followed by one full-width footer
 * showing the loading state. RecyclerBaseAdpter asks the support flags which view holders to
 * create: no header, footer on. Each card is sized to the width given at construction and is 1.5
 * times as tall. The footer status follows hasMore only when the footer is bound, so TopicPage
 * calls notifyDataSetChanged after setHasMore. Item binds map the adapter position through
 * getRealItemPosition before reading data and wiring the click listener.
 */
package com.dordeno.camdy.page.personal;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeno.camdy.App;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.camdy.ui.pulltorefresh.LoadingMoreFooterView;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

/**
 * 话題 リストAdapter
 * */
public class TopicPageAdapter extends
		RecyclerBaseAdpter<TopicInfoMgr.TopicInfo> {

	/**
	 * Card width in pixels, as computed by TopicPage.
	 */
	private int itemWidth;
	private boolean hasMore = false;
	/**
	 * Holds the most recently created footer; the bind step and getFooterView both use this field.
	 */
	private LoadingMoreFooterView footerView;

	public TopicPageAdapter(int width) {
		itemWidth = width;
	}

	public LoadingMoreFooterView getFooterView() {
		return footerView;
	}

	public void setHasMore(boolean more) {
		hasMore = more;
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
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent,
			int viewType) {
		return null;
	}

	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent,
			int viewType) {
		footerView = new LoadingMoreFooterView(parent.getContext());
		// Starts at status 6 until the first bind sets 1 or 0 from hasMore.
		footerView.setStatus(6);
		// The footer is 49 dp tall and spans both columns rather than sitting in one.
		StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
				RecyclerView.LayoutParams.MATCH_PARENT,
				ComUtil.dpToPixel(parent.getContext(), 49));
		params.setFullSpan(true);
		footerView.setLayoutParams(params);
		return new FooterHolder(footerView);
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent,
			int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.sam_topic_list_item2, parent, false);
		return new ItemHolder(itemView, itemWidth);
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder,
			int position) {

	}

	@Override
	public void onBindFooterViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		FooterHolder footerHolder = (FooterHolder) holder;
		StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) footerHolder.rootView
				.getLayoutParams();
		// Full span is set again on every bind, and the status follows the hasMore value at this
		// moment.
		params.setFullSpan(true);
		if (hasMore) {
			footerView.setStatus(1);
		} else {
			footerView.setStatus(0);
		}
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		ItemHolder itemHolder = (ItemHolder) holder;
		// realPos is used for both the data lookup and the click listener, so header offsets from
		// the base class are removed from the adapter position.
		int realPos = getRealItemPosition(position);
		TopicInfoMgr.TopicInfo data = getListItem(realPos);

		// A missing item or an empty poster loads only the default image.
		if (null != data && !TextUtils.isEmpty(data.poster)) {
			NetImageUtils.loadImage(
					itemHolder.thumbnailView.getContext(),
					R.drawable.sam_video_defult, data.poster,
					itemHolder.thumbnailView);
		} else {
			NetImageUtils.loadImage(
					itemHolder.thumbnailView.getContext(),
					R.drawable.sam_video_defult, itemHolder.thumbnailView);
		}

		// A new listener is made on each bind so that a recycled card opens its current item.
		TopicPageItemClickListener itemClickListener = new TopicPageItemClickListener(
				this, realPos);
		itemHolder.thumbnailView.setOnClickListener(itemClickListener);
		// When data is null, the texts keep whatever an earlier bind set.
		if (null != data) {
			itemHolder.descText.setText(data.title);
			itemHolder.tipsText.setText(App.ctx().getResources()
					.getString(R.string.camdy_str_topic_tips, data.record));
			// Concatenating with an empty string passes text to setText rather than a number.
			itemHolder.videoCountText.setText("" + data.videoCount);
		}
		// The watch count is hidden on every card.
		itemHolder.watchCountText.setVisibility(View.GONE);
	}

	private class ItemHolder extends RecyclerView.ViewHolder {
		private RoundImageView thumbnailView;
		private TextView descText;
		private TextView tipsText;
		private TextView videoCountText;
		private TextView watchCountText;

		public ItemHolder(View itemView, int width) {
			super(itemView);
			thumbnailView = (RoundImageView) itemView
					.findViewById(R.id.imgview_thumbnail);
			descText = (TextView) itemView.findViewById(R.id.text_desc);
			tipsText = (TextView) itemView.findViewById(R.id.text_tips);
			videoCountText = (TextView) itemView
					.findViewById(R.id.text_video_count);
			watchCountText = (TextView) itemView
					.findViewById(R.id.text_watch_count);

			// Inflating with the parent but without attaching gives the item the layout params of
			// the staggered grid, which this cast relies on.
			StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView
					.getLayoutParams();
			lp.width = width;
			// Integer math: a width of 505 gives 3030 / 4 = 757.
			lp.height = width * 6 / 4;

			// All four corners are rounded by 4 dp.
			thumbnailView.setCornerRadii(
					ComUtil.dpToPixel(thumbnailView.getContext(), 4.0f),
					ComUtil.dpToPixel(thumbnailView.getContext(), 4.0f),
					ComUtil.dpToPixel(thumbnailView.getContext(), 4.0f),
					ComUtil.dpToPixel(thumbnailView.getContext(), 4.0f));
		}
	}

	/**
	 * Keeps the footer's root view so the bind step can reach its layout params.
	 */
	private class FooterHolder extends RecyclerView.ViewHolder {

		public View rootView;

		public FooterHolder(View itemView) {
			super(itemView);
			rootView = itemView;
		}

	}
}
