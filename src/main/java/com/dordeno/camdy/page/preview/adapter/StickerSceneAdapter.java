/*
 * Feeds a RecyclerView of sticker groups, showing each group's display name, with one row marked
 * by focusIndex. Binding paints the focused row with its focus view and yellow text and every
 * other row plain white. StickerSceneClickListener moves focusIndex and triggers a full rebind,
 * while updateList resets it to the first group. setmFocusIndex changes the focus without a
 * refresh, so rows change only on their next bind.
 */
package com.dordeno.camdy.page.preview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.template.adapter.TemplateGroupMgr.TemplateGroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerSceneAdapter extends RecyclerView.Adapter<StickerSceneAdapter.ViewHolder> {
	private static final String TAG = "StickerSceneAdapter";

	public ImageFetcherWithListener mImageWorker;
	private int currentSelectedItem = 0;
	/**
	 * Starts empty so getItemCount returns 0 before updateList is called.
	 */
	List<TemplateGroupInfo> groups = new ArrayList<>();
	RecyclerViewItemClickLitener onItemClickListener;

	private LayoutInflater inflater;
	private Context mContext;
	private boolean hasMoreBtn = false;
	private HashMap<Long, Integer> mDownloadMap = new HashMap<>();
	private String mStrTcid;
	private String groupTcid;
	/**
	 * Position of the highlighted group; left package-visible so StickerSceneClickListener can set
	 * it directly.
	 */
	int focusIndex = 0;

	public StickerSceneAdapter(Context context, ImageFetcherWithListener worker) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		mImageWorker = worker;
	}

	public void setOnItemClickLitener(RecyclerViewItemClickLitener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Focus returns to the first group; the adapter is not notified here, so the caller has to
	 * refresh.
	 */
	public void updateList(List<TemplateGroupInfo> list) {
		groups = list;
		focusIndex = 0;
	}

	public void setCurrentSelectedItem(final int position) {
		currentSelectedItem = position;
	}

	@Override
	public int getItemCount() {
		return groups.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.mainView.setOnClickListener(new StickerSceneClickListener(this, position));

		TemplateGroupInfo info = groups.get(position);

		holder.nameView.setText(info.strGroupDisplayName);

		// Both branches set visibility and color so a recycled row drops an old highlight;
		// 0xfffff200 is opaque yellow and 0xFFFFFFFF is opaque white.
		if (focusIndex == position) {
			holder.focusView.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(0xfffff200);
		} else {
			holder.focusView.setVisibility(View.GONE);
			holder.nameView.setTextColor(0xFFFFFFFF);
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View effectItem = inflater.inflate(R.layout.sam_editor_paster_scene_item_layout,
				parent, false);
		final ViewHolder holder = new ViewHolder(effectItem);
		holder.mainView = (RelativeLayout) effectItem.findViewById(R.id.main_view);
		holder.nameView = (TextView) effectItem.findViewById(R.id.tv_scenename);
		holder.focusView = (ImageView) effectItem.findViewById(R.id.img_focus);

		return holder;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout mainView;
		ImageView focusView;
		TextView nameView;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public void setHasMoreBtn(final boolean isShow) {
		hasMoreBtn = isShow;
	}

	/**
	 * Keyed by Long here, unlike the String keys used in the other adapters.
	 */
	public void updateItemProgress(final Long ttid, int progress) {
		mDownloadMap.put(ttid, progress);
	}

	public void fillThumbnail(final ImageView imgThumb, final String strTag) {
		NetImageUtils.loadImage(R.drawable.app_icon, strTag, imgThumb);
	}

	/**
	 * Does not notify the adapter, so the new focus shows only once rows are rebound.
	 */
	public void setmFocusIndex(int index) {
		this.focusIndex = index;
	}
}
