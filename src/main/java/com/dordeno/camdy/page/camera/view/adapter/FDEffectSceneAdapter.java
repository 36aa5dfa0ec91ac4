/*
 * Shows one round thumbnail per template group from the TemplateGroupMgr passed in, with the row
 * count taken from getGroupCount. For each position it reads the group's strGroupCode and looks it
 * up in a scene map fetched from TemplateSceneMgr in the constructor. When both the map and the
 * entry exist, it loads that entry's strThumbURL. The row at selectedIndex gets a faint white
 * background, and setSelectIndex moves it by rebinding every row. Clicks are handed to an
 * FDEffectSceneClickListener built with this adapter and the position.
 */
package com.dordeno.camdy.page.camera.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.jallarix.template.adapter.TemplateGroupMgr;
import com.dordeno.jallarix.videoeditor.util.TemplateSceneData;
import com.dordeno.jallarix.videoeditor.util.TemplateSceneMgr;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.util.HashMap;
import java.util.Map;

public class FDEffectSceneAdapter extends RecyclerView.Adapter<FDEffectSceneAdapter.ViewHolder> {


    private static final String TAG = "FDEffectAdapter";
    RecyclerViewItemClickLitener itemClickListener;
    private int currentSelectedItem = 0; // 当前选中项
    private boolean hasMoreBtn = false; // 是否有more功能
    private HashMap<Long, Integer> mDownloadMap = new HashMap<>();
    private int selectedIndex = 0;
    private LayoutInflater inflater;
    private Context mContext;
    private String mStrTcid;
    private String templateGroupId;
    TemplateGroupMgr groupMgr;
    /**
     * Read once in the constructor and not reassigned afterwards; onBindViewHolder tolerates it
     * being null.
     */
    private Map<String, TemplateSceneData> sceneDataMap;

    public FDEffectSceneAdapter(Context context, String tcid, String groupId, TemplateGroupMgr groupMgr) {

        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mStrTcid = tcid;
        this.templateGroupId = groupId;
        this.groupMgr = groupMgr;
        sceneDataMap = TemplateSceneMgr.getInstance().getSceneDataMap(mContext);
    }

    public void setOnItemClickLitener(RecyclerViewItemClickLitener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Only stores the value; the highlight drawn in onBindViewHolder comes from selectedIndex.
     */
    public void setCurrentSelectedItem(int currentSelectedItem) {
        this.currentSelectedItem = currentSelectedItem;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainLayout;
        RoundImageView thumbImage;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // groupMgr is dereferenced here and in every bind, so the constructor must receive a
        // non-null TemplateGroupMgr.
        return groupMgr.getGroupCount();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mainLayout.setOnClickListener(new FDEffectSceneClickListener(this, position));

        // 这里将所有的场景图片都加载到FDEffectSceneAdapter里
        TemplateGroupMgr.TemplateGroupInfo info = groupMgr.getTemplateGroupInfo(position);
        // Without a map or a matching entry, no image load is started for the row.
        if (sceneDataMap != null) {
            TemplateSceneData data = sceneDataMap.get(info.strGroupCode);
            if (data != null) {
                fillThumbnail(holder.thumbImage, data.strThumbURL);
            }
        }

        if (selectedIndex == position) {
            // Alpha 0x19 out of 0xff gives white at about ten percent opacity. The unselected
            // color has alpha 0 and is fully transparent, but it is still set so a recycled holder
            // loses its old highlight.
            holder.mainLayout.setBackgroundColor(0x19ffffff);
        } else {
            holder.mainLayout.setBackgroundColor(0x00ffffff);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(
                R.layout.sam_fd_effect_scene_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mainLayout = (RelativeLayout) view.findViewById(R.id.main_view);
        viewHolder.thumbImage = (RoundImageView) view.findViewById(R.id.wheel_img_content);
        // Oval clipping is set once at creation, since every row uses the same round thumbnail
        // view.
        viewHolder.thumbImage.setOval(true);


        return viewHolder;
    }

    public void setHasMoreBtn(boolean hasMoreBtn) {
        this.hasMoreBtn = hasMoreBtn;
    }

    public void updateItemProgress(Long templateId, int progress) {
        // Keeps the latest progress per template id, replacing any earlier value for the same id.
        mDownloadMap.put(templateId, progress);
    }


    public void fillThumbnail(ImageView iv, String url) {
        NetImageUtils.loadImage(R.drawable.app_icon, url, iv);
    }

    final void setSelectIndex(int selectIndex) {
        this.selectedIndex = selectIndex;
        // Rebinding all rows repaints both the old and the new background.
        notifyDataSetChanged();
    }
}
