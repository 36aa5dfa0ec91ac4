/*
 * Lists the filter effects held by an EffectMgr that the constructor creates and initializes, each
 * as a thumbnail with its name. The item count, each row's EffectInfoModel and its thumbnail
 * bitmap all come from that manager by position. The row at selectedIndex shows its focus view,
 * and setSelectIndex moves it by rebinding every row. Clicks are handed to a FilterClickListener
 * built with this adapter and the position.
 */
package com.dordeno.camdy.page.camera.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.widget.RoundedTextView;
import com.dordeno.jallarix.videoeditor.model.EffectInfoModel;
import com.dordeno.jallarix.videoeditor.util.EffectMgr;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {


    private static final String TAG = "FilterAdapter";
    RecyclerViewItemClickLitener itemClickListener;
    /**
     * Position 1 starts out focused until setSelectIndex is called.
     */
    private int selectedIndex = 1;
    private LayoutInflater inflater;
    private Context mContext;

    EffectMgr effectMgr;

    public FilterAdapter(Context context) {

        this.inflater = LayoutInflater.from(context);
        this.mContext = context;

        // Created and initialized in the constructor, so getItemCount and every bind can rely on
        // effectMgr being set.
        effectMgr = new EffectMgr(4);
        effectMgr.init(mContext, 0L, 524288L);
    }

    public void setOnItemClickLitener(RecyclerViewItemClickLitener listener) {
        this.itemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainLayout;
        RoundImageView thumbImage;
        TextView nameText;
        RoundedTextView focusView;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return effectMgr.getCount();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mainLayout.setOnClickListener(new FilterClickListener(this, position));
        EffectInfoModel effectInfoModel = effectMgr.getEffect(position);
        // The thumbnail is fetched even when the model is null, but it is applied only when both
        // are present.
        Bitmap bitmap = effectMgr.getEffectThumb(position);
        if (effectInfoModel != null) {
            // A null bitmap leaves the holder's current image in place.
            if (bitmap != null) {
                holder.thumbImage.setImageBitmap(bitmap);
            }
            holder.nameText.setText(effectInfoModel.mName);
        }

        // Set on every bind so a recycled holder does not keep a stale focus view.
        holder.focusView.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(
                R.layout.sam_cam_filter_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        viewHolder.thumbImage = (RoundImageView) view.findViewById(R.id.img_filter_thumb);
        viewHolder.nameText = (TextView) view.findViewById(R.id.txt_filter_name);
        viewHolder.focusView = (RoundedTextView) view.findViewById(R.id.img_filter_focus);


        return viewHolder;
    }

    final void setSelectIndex(int selectIndex) {
        this.selectedIndex = selectIndex;
        // Rebinds all rows so only the new index shows the focus view.
        notifyDataSetChanged();
    }
}
