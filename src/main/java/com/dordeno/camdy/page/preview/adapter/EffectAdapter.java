/*
 * Feeds a RecyclerView strip of effect templates, with a fixed "none" entry at adapter position 0
 * and template i shown at position i + 1. updateList stores the list and builds a map from each
 * decoded ttid to that shifted position, and getItemIndex reads that map. Binding does two things
 * for the download-progress path and the click path. It tags each progress bar with its template's
 * ttid so updateViewHolder can tell whether a recycled holder still shows that template. It also
 * attaches an EffectItemClickListener that reports clicks and calls setSelectedPosition. Selection
 * is kept both as a position and as the last highlighted holder, so moving it repaints just those
 * two holders without a rebind.
 */
package com.dordeno.camdy.page.preview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.camdy.widget.RoundedTextView;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.template.TemplateInfoMgr.TemplateInfo;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder> {
	private static final String TAG = "EffectAdapter";

	private ImageFetcherWithListener mImageWorker;
	private int currentSelectedItem = 0;
	List<TemplateInfo> templates;
	RecyclerViewItemClickLitener onItemClickListener;
	/**
	 * Holder last painted as selected; setSelectedPosition clears its highlight before painting
	 * the new one.
	 */
	private ViewHolder currentHolder;

	private LayoutInflater inflater;
	private Context mContext;
	private boolean hasMoreBtn = false;
	private HashMap<String, Integer> mDownloadMap = new HashMap<>();

    /**
     * Adapter position of the highlighted row, counting the "none" entry; it starts at 0, so that
     * entry is highlighted at first.
     */
    private int selectedPosition = 0;
	/**
	 * Maps a decoded ttid to its adapter position, which is the list index plus one.
	 */
	private Map<Long, Integer> itemIndexMap = new HashMap<>();

	public EffectAdapter(Context context, ImageFetcherWithListener worker) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		mImageWorker = worker;
	}

	public void setOnItemClickLitener(RecyclerViewItemClickLitener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void updateList(List<TemplateInfo> list) {
		templates = list;
        // Counting starts at 1 to match the "none" slot, so for a list [A, B], A maps to 1 and B
        // to 2; a null list throws in the loop.
        int i = 1;
        for (TemplateInfo info : templates){
            // Long.decode accepts decimal, 0x or # hexadecimal and leading-zero octal text, and
            // throws NumberFormatException on anything else.
            itemIndexMap.put(Long.decode(info.ttid), i);
			i++;
        }
	}

	/**
	 * Returns the adapter position for a ttid, or 0 (the "none" slot) when updateList never saw
	 * that ttid.
	 */
	public int getItemIndex(long ttid) {
		if (itemIndexMap != null && itemIndexMap.containsKey(ttid)) {
			return itemIndexMap.get(ttid);
		}
		return 0;
	}

	public void setCurrentSelectedItem(final int position) {
		currentSelectedItem = position;
	}

	@Override
	public int getItemCount() {
		// One extra row for the "none" entry, so a null or empty list still shows a single item.
		return templates != null ? templates.size() + 1: 1;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// A new listener is made on each bind so that it captures the position and holder this row
		// has now.
		holder.mainView.setOnClickListener(new EffectItemClickListener(this, position, holder));
		if (position == 0) {
			holder.thumbView.setImageResource(R.drawable.vivasam_camera_icon_nothing);
			holder.downloadFlag.setVisibility(View.INVISIBLE);
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.nameView.setText(R.string.camdy_str_none);
		} else {
			TemplateInfo info = templates.get(position - 1);
			// nState 1 shows the download badge, and EffectItemClickListener will not select such
			// an item.
			if (info.nState == 1) {
				holder.downloadFlag.setVisibility(View.VISIBLE);
			} else {
				holder.downloadFlag.setVisibility(View.INVISIBLE);
			}
			fillThumbnail(holder.thumbView, info.strIcon);
			// updateViewHolder compares against this tag, since holders are reused for other
			// templates as the list scrolls.
			holder.progressBar.setTag(info.ttid);
			// Each bind starts with the bar hidden; only updateViewHolder shows it again.
			holder.progressBar.setVisibility(View.GONE);
			holder.nameView.setText(info.strTitle);
		}

		// Repaints highlight state on every bind so a recycled holder drops whatever highlight it
		// had for its previous row.
		setItemSelected(holder, position == selectedPosition);
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View effectItem = inflater.inflate(R.layout.sam_editor_effect_item, parent, false);
		final ViewHolder holder = new ViewHolder(effectItem);
		holder.mainView = (RelativeLayout) effectItem.findViewById(R.id.main_view);
		holder.thumbView = (RoundImageView) effectItem.findViewById(R.id.img_filter_thumb);
		holder.focusView = (RoundedTextView) effectItem.findViewById(R.id.img_filter_focus);
		holder.downloadFlag = (ImageView) effectItem.findViewById(R.id.img_download_flag);
		holder.progressBar = (ProgressBar) effectItem.findViewById(R.id.download_progress);
		holder.nameView = (TextView) effectItem.findViewById(R.id.txt_filter_name);

		return holder;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout mainView;
		RoundImageView thumbView;
		RoundedTextView focusView;
		ImageView downloadFlag;
		ProgressBar progressBar;
		TextView nameView;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Does nothing when the position is already selected; otherwise it unpaints the old holder,
	 * paints the new one (which becomes currentHolder) and records the position.
	 */
	void setSelectedPosition(ViewHolder holder, int position) {
		if (selectedPosition != position) {
            setItemSelected(currentHolder, false);
			setItemSelected(holder, true);
            selectedPosition = position;
        }
	}

    /**
     * Selected rows show the focus view with opaque white text; others hide it and use white at
     * alpha 0x80, about half opacity. Only selecting updates currentHolder, and a null holder is
     * skipped.
     */
    private void setItemSelected(ViewHolder holder, boolean selected) {
		if (holder != null) {
			holder.focusView.setVisibility(selected ? View.VISIBLE : View.GONE);
			holder.nameView.setTextColor(selected ? 0xffffffff : 0x80ffffff);
			if (selected) {
				currentHolder = holder;
			}
		}
    }

	/**
	 * Keeps the latest progress per ttid; a later call for the same ttid overwrites the earlier
	 * value.
	 */
	public void updateItemProgress(final String ttid, int progress) {
		mDownloadMap.put(ttid, progress);
	}

	/**
	 * Loads the image named by strTag into imgThumb through NetImageUtils, with the app icon
	 * drawable passed as the first argument.
	 */
	public void fillThumbnail(final ImageView imgThumb, final String strTag) {
		NetImageUtils.loadImage(R.drawable.app_icon, strTag, imgThumb);
	}

	/**
	 * Skips a null holder and any holder whose tag no longer equals strTTid, so progress for a
	 * template scrolled away never shows on another row; a null strTTid throws.
	 */
	public void updateViewHolder(final String strTTid, ViewHolder vh, int progress) {
		LogUtils.i(TAG, "=== 0000 updateViewHolder ");
		if (null != vh) {
			String tag = (String) vh.progressBar.getTag();
			LogUtils.i(TAG, "=== strTTid " + tag);
			if (strTTid.equals(tag)) {
				// Progress 100 hides the bar; any other value, 0 included, shows it.
				vh.progressBar.setVisibility(100 == progress ? android.view.View.GONE
						: android.view.View.VISIBLE);

				LogUtils.i(TAG, "=== ttid " + strTTid);
				LogUtils.i(TAG, "=== progress " + progress);
			}
		}
	}
}
