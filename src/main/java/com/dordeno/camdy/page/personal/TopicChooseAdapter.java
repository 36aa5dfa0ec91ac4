/*
 * Supplies the rows of a list of topics, each with a round thumbnail, a title and a selection
 * marker. setDataList stores the list and draws a random palette index for each item into
 * colorIndexMap. getView recycles rows through a holder kept in the view tag. It styles the row at
 * selectIndex as selected, and styles the other rows as disabled or enabled depending on
 * fromChooseTopic. setSelectIndex redraws at once, while setFromChooseTopic only takes effect on
 * the next redraw.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.data.topic.TopicListByModelMgr;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 話題 リストAdapter
 * */
public class TopicChooseAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Nine color resource ids, so a drawn palette index is always in the range 0 to 8.
	 */
	private int[] bgColors = new int[] {R.color.vs_color_ffff6969,
			R.color.vs_color_ffff6c9d, R.color.vs_color_ffffb74d,
			R.color.vs_color_ffffee58, R.color.vs_color_ff96d64c,
			R.color.vs_color_ff4de1d1, R.color.vs_color_ff53d0ff,
			R.color.vs_color_ffb58bff, R.color.vs_color_fffa7cff };
	private List<TopicListByModelMgr.TopicListByMoelsInfo> mList = null;
	/**
	 * Items with the same key share one entry, which keeps the index drawn last.
	 */
	private Map<TopicListByModelMgr.TopicListByMoelsInfo, Integer> colorIndexMap = new HashMap<>();
	/**
	 * A value of -1 matches no position, because positions start at 0, so no row shows as
	 * selected.
	 */
	private int selectIndex = -1;
	private boolean fromChooseTopic = false;

	public TopicChooseAdapter(Context context) {
		mContext = context;
	}

	public void setDataList(
			List<TopicListByModelMgr.TopicListByMoelsInfo> listInfo) {
		// The list is kept as given; a null list fails on the size call just below.
		mList = listInfo;
		for (int i = 0; i < mList.size(); i++) {
			// Math.random() is in [0, 1), so the product with 9 is truncated to 0 through 8; for
			// example, 0.5 gives 4.
			int index = (int) (Math.random() * (bgColors.length));
			colorIndexMap.put(mList.get(i), index);
		}
	}

	@Override
	public int getCount() {
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicChooseHolder holder = null;
		View view = convertView;
		// A fresh row is inflated once and its child views are cached in the holder, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			holder = new TopicChooseHolder();

			view = LayoutInflater.from(mContext).inflate(
					R.layout.vivasam_topiclist_item, null);

			holder.contentLayout = (RelativeLayout) view
					.findViewById(R.id.layout_content);
			holder.thumbnailView = (RoundImageView) view
					.findViewById(R.id.img_topic_icon);
			holder.thumbnailView.setOval(true);
			holder.titleView = (TextView) view.findViewById(R.id.topic_title);
			holder.chosenImage = (ImageView) view.findViewById(R.id.img_choosed);

			view.setTag(holder);
		} else {
			holder = (TopicChooseHolder) view.getTag();
		}

		// getCount returns 0 while mList is null, so rows are only requested after setDataList.
		TopicListByModelMgr.TopicListByMoelsInfo info = mList.get(position);
		if (info != null) {
			holder.titleView.setText(info.topicTitle);

			fillThumbnail(holder.thumbnailView, info.iconUrl);
		}

		// Each branch sets the background, the icon and the typeface explicitly, because a
		// recycled row still carries the look of its previous position.
		if (position == selectIndex) {
			holder.contentLayout.setBackgroundColor(0xffededed);
			holder.chosenImage
					.setImageResource(R.drawable.vivasam_camera_button_topic_seleted);

			holder.titleView.setTypeface(null, Typeface.BOLD);
		}
		else {
			// In choose mode every row that is not selected is disabled and its title is greyed.
			if (fromChooseTopic) {
				holder.contentLayout.setEnabled(false);
				holder.chosenImage.setEnabled(false);
				holder.titleView.setEnabled(false);
				holder.titleView
						.setTextColor(mContext.getResources().getColor(R.color.vs_color_ffa1a1a1));
			}
			else {
				holder.contentLayout.setEnabled(true);
				holder.chosenImage.setEnabled(true);
				holder.titleView.setEnabled(true);
				holder.titleView
						.setTextColor(mContext.getResources().getColor(R.color.vs_color_ff2d333f));
			}
			// The alpha byte is 00, so this background is fully transparent.
			holder.contentLayout.setBackgroundColor(0x00ededed);
			holder.chosenImage
					.setImageResource(R.drawable.vivasam_camera_button_topic_normal);

			holder.titleView.setTypeface(null, Typeface.NORMAL);
		}

		return view;
	}

	private void fillThumbnail(ImageView imgView, String netFileUrl) {
		// Only a non-empty URL is trimmed; a null or empty one is passed on as it is, with
		// app_icon as the placeholder.
		if (!TextUtils.isEmpty(netFileUrl)) {
			netFileUrl = netFileUrl.trim();
		}
		NetImageUtils.loadImage(R.drawable.app_icon,  netFileUrl,  imgView);
	}

	public void setSelectIndex(int index) {
		selectIndex = index;
		// Rebinds the visible rows so the old and new selected rows restyle immediately.
		this.notifyDataSetChanged();
	}

	public void setFromChooseTopic(boolean flag) {
		fromChooseTopic = flag;
	}

	private class TopicChooseHolder {
		RelativeLayout contentLayout;
		RoundImageView thumbnailView;
		TextView titleView;
		ImageView chosenImage;
	}
}
