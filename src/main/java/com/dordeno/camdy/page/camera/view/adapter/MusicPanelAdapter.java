/*
 * Lists pushed music templates in a RecyclerView behind a fixed first row for the music store, so
 * adapter position n maps to templatePushInfos at n minus 1. Each bind attaches a
 * MusicPanelClickListener whose taps call updateSelection, which restyles the old and new selected
 * holders directly instead of rebinding. The playing and loading flags from notifyStateChanged
 * decide the icon the selected row shows.
 */
package com.dordeno.camdy.page.camera.view.adapter;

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
import com.dordeno.camdy.widget.RoundedTextView;
import com.dordeno.jallarix.template.TemplatePushMgr;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Music Panel Adapter
 */
public class MusicPanelAdapter extends RecyclerView.Adapter<MusicPanelAdapter.ViewHolder> {

    private static final String TAG = "MusicPanelAdapter";

    RecyclerViewItemClickLitener itemClickListener;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Starts at 1, the first template row, until init resets it to -1 so no row is highlighted.
     */
    private int selectedIndex = 1;
    List<TemplatePushMgr.TemplatePushInfo> templatePushInfos = new ArrayList<>();
    boolean playing = false;
    private boolean loading = false;
    /**
     * Last holder styled as selected; updateSelection unstyles it without a rebind.
     */
    private ViewHolder selectedHolder;


    public MusicPanelAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }


    public void setOnItemClickLitener(RecyclerViewItemClickLitener itemClickLitener) {
        itemClickListener = itemClickLitener;
    }


    /**
     * Returns the first template only when its nState is 1; an empty list or any other state gives
     * null, and later entries are never checked.
     */
    public TemplatePushMgr.TemplatePushInfo getFirstDownlodedTemplatePushInfo() {
        TemplatePushMgr.TemplatePushInfo templatePushInfo = null;

        if (templatePushInfos.size() > 0) {
            templatePushInfo = templatePushInfos.get(0);
            if (templatePushInfo.nState != 1) {
                templatePushInfo = null;
            }
        }
        return templatePushInfo;
    }


    public void init() {
        selectedIndex = -1;
        selectedHolder = null;
        // Clearing selectedHolder first means the next updateSelection has no previous row to
        // unstyle.
        notifyDataSetChanged();
    }

    public void updateData(List<TemplatePushMgr.TemplatePushInfo> infoList) {
        // Replaces the list reference without notifying, so callers must trigger a refresh such as
        // init; a null list would fail in getItemCount.
        templatePushInfos = infoList;
    }

    @Override
    public int getItemCount() {
        // One extra row for the store entry at position 0, so an empty list still shows that
        // single row.
        return templatePushInfos.size() + 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mainLayout.setOnClickListener(new MusicPanelClickListener(this, position, holder));
        if (position == 0) {
            holder.thumbView.setImageResource(R.drawable.vivasam_camera_icon_songbook);
            holder.nameText.setText(R.string.camdy_str_music_store);
            holder.iconView.setVisibility(View.GONE);
        } else {
            int infoIndex = position - 1;
            TemplatePushMgr.TemplatePushInfo pushInfo = templatePushInfos.get(infoIndex);
            // A null entry skips name and thumbnail binding but still shows the icon.
            if (pushInfo != null) {
                holder.nameText.setText(pushInfo.strTitle);
                fillThumbnail(holder.thumbView, pushInfo.strIcon);
            }
            holder.iconView.setVisibility(View.VISIBLE);
        }
        bindHolderState(holder, position == selectedIndex, playing);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sam_cam_music_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        viewHolder.thumbView = (RoundImageView) view.findViewById(R.id.img_thumb);
        viewHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
        viewHolder.focusView = (RoundedTextView) view.findViewById(R.id.img_focus);
        viewHolder.iconView = (ImageView) view.findViewById(R.id.img_icon);
        viewHolder.thumbView.setOval(true);
        return viewHolder;
    }


    private void fillThumbnail(ImageView thumbView, String thumbUrl) {
        NetImageUtils.loadImage(R.drawable.vivasam_camera_icon_songdefault, thumbUrl, thumbView);
    }


    void updateSelection(ViewHolder holder, int position, boolean isPlaying) {
        // Tapping the already selected row changes nothing. With row 2 selected, tapping row 3
        // unstyles row 2, styles row 3 with the play icon because the new row gets isPlaying
        // false, then records 3.
        if (selectedIndex != position) {
            // The old row must be unstyled first, because styling a selected row overwrites
            // selectedHolder.
            bindHolderState(selectedHolder, false, isPlaying);
            bindHolderState(holder, true, false);
            selectedIndex = position;
        }
    }

    public void notifyStateChanged(boolean isPlaying, boolean isLoading) {
        // Only stores the flags; icons change on the next bind or updateSelection.
        playing = isPlaying;
        loading = isLoading;
    }


    private void bindHolderState(ViewHolder holder, boolean isSelected, boolean isPlaying) {
        // A null holder, such as selectedHolder after init, is ignored.
        if (holder != null) {
            holder.focusView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            holder.nameText.setTextColor(isSelected ? 0xFFFFF200 : 0x80FFFFFF);
            if (isSelected) {
                selectedHolder = holder;
                // While loading, the selected row keeps whatever icon it already shows.
                if (!loading) {
                    int drawableId = isPlaying ? R.drawable.vivasam_camera_button_music_suspend : R.drawable.vivasam_camera_button_music_play;
                    holder.iconView.setImageResource(drawableId);
                }
            } else {
                // Unselected rows always show the play icon, whatever isPlaying says.
                holder.iconView.setImageResource(R.drawable.vivasam_camera_button_music_play);
            }
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainLayout;
        RoundImageView thumbView;
        TextView nameText;
        RoundedTextView focusView;
        ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
