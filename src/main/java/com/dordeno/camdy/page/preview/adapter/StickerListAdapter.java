/*
 * Feeds a RecyclerView of sticker templates, one row per entry of items with no offset. Binding
 * shows a download badge for templates with nState 1, unless the caller's downloadingMap has an
 * entry for that adapter position. It also tags each progress bar with the template's ttid and
 * attaches a StickerItemClickListener. updateViewHolder later matches that tag to show or hide the
 * bar only on a holder still bound to the given ttid.
 */
package com.dordeno.camdy.page.preview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.template.TemplateInfoMgr.TemplateInfo;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.ViewHolder> {
	private static final String TAG = "StickerListAdapter";

	private ImageFetcherWithListener mImageWorker;
	private int currentSelectedItem = 0;
	/**
	 * Starts empty so getItemCount works before updateList is called; updateList replaces the
	 * reference, and a null list would make getItemCount throw.
	 */
	ArrayList<TemplateInfo> items = new ArrayList<>();
	RecyclerViewItemClickLitener onItemClickListener;
	/**
	 * Keyed by adapter position, and any non-null value marks that row; null means no row is
	 * marked.
	 */
	private SparseArray<String> downloadingMap;

	private LayoutInflater inflater;
	private Context mContext;
	private boolean hasMoreBtn = false;
	private HashMap<String, Integer> mDownloadMap = new HashMap<>();

	public StickerListAdapter(Context context, ImageFetcherWithListener worker) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		mImageWorker = worker;
	}

	public void setOnItemClickLitener(RecyclerViewItemClickLitener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to it appear on the next bind;
	 * nothing is notified here.
	 */
	public void updateList(ArrayList<TemplateInfo> list) {
		items = list;
	}

	public void setCurrentSelectedItem(final int position) {
		currentSelectedItem = position;
	}

	public void updateIsDownloadingMap(SparseArray<String> map) {
		this.downloadingMap = map;
	}

	/**
	 * After this, every nState 1 template shows its badge again on its next bind.
	 */
	public void resetDownloadingList() {
		this.downloadingMap = null;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.mainView.setOnClickListener(new StickerItemClickListener(this, position));
		// The new-item flag is hidden on every bind.
		holder.newFlag.setVisibility(View.INVISIBLE);

		TemplateInfo info = items.get(position);
		if (info.nState == 1) {
			// Example: with downloadingMap holding position 3 and items[3].nState == 1, row 3
			// hides its badge; the same template with no entry at position 3 shows it.
			if (downloadingMap != null && downloadingMap.get(position) != null) {
				holder.downloadFlag.setVisibility(View.INVISIBLE);
			} else {
				holder.downloadFlag.setVisibility(View.VISIBLE);
			}
		} else {
			holder.downloadFlag.setVisibility(View.INVISIBLE);
		}

		fillThumbnail(holder.thumbView, info.strIcon);
		// updateViewHolder compares against this tag, since holders are reused for other
		// templates.
		holder.progressBar.setTag(info.ttid);
		holder.progressBar.setVisibility(View.GONE);
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View effectItem = inflater.inflate(R.layout.sam_editor_bubble_item, parent, false);
		final ViewHolder holder = new ViewHolder(effectItem);
		holder.mainView = (RelativeLayout) effectItem.findViewById(R.id.main_view);
		holder.thumbView = (RoundImageView) effectItem.findViewById(R.id.wheel_img_content);
		holder.downloadFlag = (ImageView) effectItem.findViewById(R.id.img_download_flag);
		holder.progressBar = (ProgressBar) effectItem.findViewById(R.id.download_progress);
		holder.newFlag = (ImageView) effectItem.findViewById(R.id.img_new_flag);

		return holder;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout mainView;
		RoundImageView thumbView;
		ImageView downloadFlag;
		ProgressBar progressBar;
		ImageView newFlag;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public void setHasMoreBtn(final boolean isShow) {
		hasMoreBtn = isShow;
	}

	/**
	 * Keeps the latest progress per ttid; a later call for the same ttid overwrites the earlier
	 * value.
	 */
	public void updateItemProgress(final String ttid, int progress) {
		mDownloadMap.put(ttid, progress);
	}

	/**
	 * Unlike EffectAdapter.fillThumbnail, this passes no drawable resource, only the image name
	 * and the view.
	 */
	public void fillThumbnail(final ImageView imgThumb, final String strTag) {
		NetImageUtils.loadImage(strTag, imgThumb);
	}

	/**
	 * Skips a null holder and any holder whose tag no longer equals strTTid; progress 100 hides
	 * the bar, and any other value shows it.
	 */
	public void updateViewHolder(final String strTTid, ViewHolder vh, int progress) {
		LogUtils.i(TAG, "=== 0000 updateViewHolder ");
		if (null != vh) {
			String tag = (String) vh.progressBar.getTag();
			LogUtils.i(TAG, "=== strTTid " + tag);
			if (strTTid.equals(tag)) {
				vh.progressBar.setVisibility(100 == progress ? android.view.View.GONE
						: android.view.View.VISIBLE);

				LogUtils.i(TAG, "=== ttid " + strTTid);
				LogUtils.i(TAG, "=== progress " + progress);

			}
		}
	}
}
