/*
 * Feeds a RecyclerView a fixed row of six round level buttons that split the screen width evenly.
 * Position 0 shows an icon and positions 1 to 5 show their own number. The item at selectedIndex
 * gets the fff200 drawable and black text, and every other item gets the 33ffffff drawable and
 * white text. Each bound row gets a new FBLevelClickListener carrying this adapter and its
 * position. setSelectIndex moves the highlight by storing the index and rebinding every row.
 */
package com.dordeno.camdy.page.camera.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.DeviceInfo;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

public class FBLevelAdapter extends RecyclerView.Adapter<FBLevelAdapter.ViewHolder> {

    private static final String TAG = "FBLevelAdapter";

    /**
     * Fixes both the item count and the divisor for itemWidth, so the six buttons together span
     * the whole screen width.
     */
    private static final int LEVEL_COUNT = 6;
    RecyclerViewItemClickLitener itemClickListener;
    /**
     * Level 2 is highlighted until setSelectIndex is called.
     */
    private int selectedIndex = 2;
    private LayoutInflater inflater;
    private Context mContext;
    private int itemWidth;

    public FBLevelAdapter(Context context) {

        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        // Integer division, done once in the constructor: a width of 1080 from
        // DeviceInfo.getScreenSize gives 180 per item, and any remainder pixels are dropped.
        itemWidth = DeviceInfo.getScreenSize(context).width / LEVEL_COUNT;
    }

    public void setOnItemClickLitener(RecyclerViewItemClickLitener listener) {
        this.itemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainLayout;
        RoundImageView bgImage;
        TextView levelText;
        ImageView iconImage;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return LEVEL_COUNT;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mainLayout.setOnClickListener(new FBLevelClickListener(this, position));
        // Both visibilities are set in each branch because holders are recycled, so a holder last
        // used for the icon slot must get its text back.
        if (position == 0) {
            holder.levelText.setVisibility(View.GONE);
            holder.iconImage.setVisibility(View.VISIBLE);
        } else {
            holder.levelText.setVisibility(View.VISIBLE);
            holder.iconImage.setVisibility(View.GONE);
            holder.levelText.setText("" + position);
        }

        // Background and text color are also set on both paths, so a recycled holder never keeps a
        // stale highlight.
        if (position == selectedIndex) {
            holder.bgImage.setImageResource(R.drawable.camdy_color_fff200);
            holder.levelText.setTextColor(Color.BLACK);
        } else {
            holder.bgImage.setImageResource(R.drawable.camdy_color_33ffffff);
            holder.levelText.setTextColor(Color.WHITE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(
                R.layout.sam_cam_fblevel_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        viewHolder.bgImage = (RoundImageView) view.findViewById(R.id.img_bg);
        viewHolder.levelText = (TextView) view.findViewById(R.id.txt_level);
        viewHolder.iconImage = (ImageView) view.findViewById(R.id.img_icon);
        viewHolder.bgImage.setOval(true);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.mainLayout.getLayoutParams();
        layoutParams.width = itemWidth;

        // On narrow screens the round background is shrunk to an itemWidth square so it fits its
        // slot. For example, with itemWidth 40 and ComUtil.dpToPixel returning 72 for 48, the
        // image becomes 40 by 40. Otherwise it keeps its layout size.
        if (itemWidth < ComUtil.dpToPixel(mContext, 48)) {
            RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) viewHolder.bgImage.getLayoutParams();
            imgLayoutParams.width = itemWidth;
            imgLayoutParams.height = itemWidth;
            viewHolder.bgImage.setLayoutParams(imgLayoutParams);

        }


        viewHolder.mainLayout.setLayoutParams(layoutParams);


        return viewHolder;
    }


    /**
     * notifyDataSetChanged rebinds all six rows, which repaints both the old and the new
     * highlight.
     */
    final void setSelectIndex(int selectIndex) {
        this.selectedIndex = selectIndex;
        notifyDataSetChanged();
    }
}
