/*
 * Lists downloadable effect templates in a RecyclerView behind a fixed leading nothing item, so
 * adapter position p maps to templateList index p - 1. The leading item is highlighted by position
 * through selectedIndex. Template items are highlighted by matching their ttid against
 * selectedTtid, so the two markers are kept separately. Each bound template tags its progress bar
 * with its ttid, which lets updateViewHolder check that a holder still shows that template before
 * changing its progress visibility. Clicks go to an FDEffectClickListener built with this adapter
 * and the position.
 */
package com.dordeno.camdy.page.camera.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.widget.RoundedTextView;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.template.TemplateInfoMgr;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class FDEffectAdapter extends RecyclerView.Adapter<FDEffectAdapter.ViewHolder> {


    private static final String TAG = "FDEffectAdapter";
    RecyclerViewItemClickLitener itemClickListener;
    /**
     * Holds the latest progress per ttid as recorded by updateItemProgress; a new value for the
     * same ttid replaces the old one.
     */
    private HashMap<String, Integer> mDownloadMap = new HashMap<>();
    private int selectedIndex = 0;
    private LayoutInflater inflater;
    private Context mContext;
    ArrayList<TemplateInfoMgr.TemplateInfo> templateList = new ArrayList<>();
    /**
     * Package-private and never assigned in this class; a null or empty value means no template
     * row shows its focus view.
     */
    String selectedTtid;

    public FDEffectAdapter(Context context) {

        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setOnItemClickLitener(RecyclerViewItemClickLitener listener) {
        this.itemClickListener = listener;
    }

    public void updateList(ArrayList<TemplateInfoMgr.TemplateInfo> templateInfoList) {
        // Replaces the list reference without calling notifyDataSetChanged, so the caller must
        // trigger a rebind for the new count and rows to appear.
        this.templateList = templateInfoList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainLayout;
        RoundImageView thumbImage;
        ImageView downloadFlag;
        ProgressBar downloadProgress;
        RoundedTextView focusView;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the leading nothing item, so an empty list still yields one row.
        return this.templateList.size() + 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mainLayout.setOnClickListener(new FDEffectClickListener(this, position));
        // Position 0 has no template behind it, so both download indicators are hidden and focus
        // follows selectedIndex instead of selectedTtid.
        if (position == 0) {
            holder.thumbImage.setImageResource(R.drawable.vivasam_camera_icon_nothing);
            holder.downloadFlag.setVisibility(View.INVISIBLE);
            holder.downloadProgress.setVisibility(View.INVISIBLE);
            holder.focusView.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        } else {
            // Clears a recycled holder's previous thumbnail before fillThumbnail loads the new
            // image.
            holder.thumbImage.setImageResource(R.drawable.md_transparent);

            // Offset by one because position 0 is the extra leading item, so position 1 reads
            // templateList index 0.
            TemplateInfoMgr.TemplateInfo info = this.templateList.get(position - 1);

            // Only nState 1 shows the download flag; any other state hides it.
            if (info.nState == 1)
                holder.downloadFlag.setVisibility(View.VISIBLE);
            else {
                holder.downloadFlag.setVisibility(View.INVISIBLE);
            }
            fillThumbnail(holder.thumbImage, info.strIcon);

            // The ttid tag is what updateViewHolder compares against, and the bar starts hidden on
            // every bind.
            holder.downloadProgress.setTag(info.ttid);
            holder.downloadProgress.setVisibility(View.GONE);

            // isEmpty guards the equals call, so a null selectedTtid leaves every template row
            // unfocused.
            if (!TextUtils.isEmpty(selectedTtid) && selectedTtid.equals(info.ttid)) {
                holder.focusView.setVisibility(View.VISIBLE);
            } else {
                holder.focusView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(
                R.layout.sam_cam_fd_effect_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        viewHolder.thumbImage = (RoundImageView) view.findViewById(R.id.img_filter_thumb);
        viewHolder.downloadFlag = (ImageView) view.findViewById(R.id.img_download_flag);
        viewHolder.downloadProgress = (ProgressBar) view.findViewById(R.id.download_progress);
        viewHolder.focusView = (RoundedTextView) view.findViewById(R.id.img_filter_focus);
        return viewHolder;
    }

    public void updateItemProgress(String strTTid, int progress){
        mDownloadMap.put(strTTid, progress);
    }


    private void fillThumbnail(ImageView iv, String url) {
        NetImageUtils.loadImage(R.drawable.app_icon, url, iv);
    }

    final void setSelectIndex(int selectIndex) {
        this.selectedIndex = selectIndex;
        // Rebinds every row so the leading item's focus view follows the new index.
        notifyDataSetChanged();
    }

    public void updateViewHolder(String strTTid, ViewHolder viewHolder, int progress) {
        LogUtils.i(TAG, "=== 0000 updateViewHolder ");
        if (viewHolder == null) {
            return;
        }

        String itemID = (String) viewHolder.downloadProgress.getTag();
        LogUtils.i(TAG, "=== strTTid " + itemID);
        // Drops the update when the holder's tagged ttid differs, for example because the holder
        // was recycled for another template. strTTid must not be null, since equals is called on
        // it.
        if (strTTid.equals(itemID) == false)
            return;

        int pro = progress;
        // Exactly 100 hides the bar; any other value, including values above 100, shows it.
        if (pro == 100)
            viewHolder.downloadProgress.setVisibility(View.GONE);
        else
            viewHolder.downloadProgress.setVisibility(View.VISIBLE);

        LogUtils.i(TAG, "=== ttid " + strTTid);
        LogUtils.i(TAG, "=== progress " + progress);
    }
}
