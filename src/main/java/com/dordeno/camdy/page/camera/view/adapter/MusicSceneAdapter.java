/*
 * Shows music scene groups as a RecyclerView list, one row per entry in groupInfos with no extra
 * rows. Each bind attaches a MusicSceneClickListener; a tap reports the group and calls
 * setSelectIndex, which rebinds all rows so only the row at selectedIndex gets the highlight text
 * color and a visible focus bar.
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
import com.dordeno.jallarix.template.adapter.TemplateGroupMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicSceneAdapter extends RecyclerView.Adapter<MusicSceneAdapter.ViewHolder> {

    private static final String TAG = "MusicSceneAdapter";

    RecyclerViewItemClickLitener itemClickListener;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Stored by setCurrentSelectedItem but separate from selectedIndex, which alone drives the
     * highlight.
     */
    private int currentSelectedItem = 0;
    private boolean hasMoreBtn = false;
    private HashMap<Long, Integer> mDownloadMap = new HashMap<>();
    /**
     * Starts at 0, so the first group is highlighted before any tap.
     */
    private int selectedIndex = 0;
    List<TemplateGroupMgr.TemplateGroupInfo> groupInfos = new ArrayList<>();

    public MusicSceneAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }


    public void setOnItemClickLitener(RecyclerViewItemClickLitener itemClickLitener) {
        itemClickListener = itemClickLitener;
    }

    /**
     * Replaces the list without notifying, so a redraw needs setSelectIndex or another notify; a
     * null list would fail in getItemCount.
     */
    public void updateList(List<TemplateGroupMgr.TemplateGroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    public void setCurrentSelectedItem(int currentSelectedItem) {
        this.currentSelectedItem = currentSelectedItem;
    }

    @Override
    public int getItemCount() {
        return groupInfos.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mainView.setOnClickListener(new MusicSceneClickListener(this, position));
        TemplateGroupMgr.TemplateGroupInfo groupInfo = groupInfos.get(position);
        holder.nameText.setText(groupInfo.strGroupDisplayName);
        holder.nameText.setTextColor(selectedIndex == position ? 0xFFFFF200 : 0xFFA1A1A1);
        // An unselected row's bar keeps the same RGB with alpha 0, so it is transparent while
        // still taking its layout space.
        holder.focusView.setBackgroundColor(selectedIndex == position ? 0xFFFFF200 : 0x00FFF200);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.camdy_music_scene_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mainView = (RelativeLayout) view.findViewById(R.id.main_view);
        viewHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
        viewHolder.focusView = (ImageView) view.findViewById(R.id.img_focus);
        return viewHolder;
    }

    public void setHasMoreBtn(boolean hasMoreBtn) {
        this.hasMoreBtn = hasMoreBtn;
    }

    public void updateItemProgress(Long ttid, int progress) {
        // A repeated ttid replaces its earlier progress value, and nothing here redraws rows.
        mDownloadMap.put(ttid, progress);
    }

    final void setSelectIndex(int position) {
        selectedIndex = position;
        // Rebinds every row rather than just the old and new ones, which is what clears the
        // previous highlight.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainView;
        TextView nameText;
        ImageView focusView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
