/*
 * Binds template cells in a grid. Each cell shows the item's thumbnail, a lock flag when its
 * effect still needs downloading and is not already downloading, and two focus images when its
 * position equals the adapter's focus index. Items come from the inherited mItemInfoList, which
 * the accessor methods expose and replace directly.
 */
package com.dordeno.jallarix.storyboard.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.videoeditor.model.EffectInfoModel;

import java.util.ArrayList;
import java.util.List;

public class StoryTemplateGridAdapter extends StoryGridAdapter<StoryBoardItemInfo>{

    public StoryTemplateGridAdapter(Context context) {
        super(context);

        this.setViewId(R.layout.v4_jallarix_com_storyboardview_subtitle_template_item_layout);
    }

    @Override
    public void doBindViewHolder(StoryViewHolder holder, int pos) {
        StoryBoardItemInfo itemInfo = mItemInfoList.get(pos);

        ImageView imgThumb = (ImageView) holder.getViewById(R.id.icon);
        // When the item has no bitmap, the ImageView is left as it is.
        if(itemInfo.bmpThumbnail != null) {
            imgThumb.setImageBitmap(itemInfo.bmpThumbnail);
        }

        EffectInfoModel effectInfo = itemInfo.mEffectInfo;

        ImageView imgLockFlag = (ImageView) holder.getViewById(R.id.img_lock_flag);
        // Every branch sets the lock flag's visibility explicitly, so a reused cell never keeps
        // the flag from the item it showed before.
        if (effectInfo!=null) {
            if (effectInfo.isbNeedDownload() && !effectInfo.isDownloading()) {
                imgLockFlag.setVisibility(View.VISIBLE);
            } else {
                imgLockFlag.setVisibility(View.INVISIBLE);
            }
        } else {    //make sure the "none" bg item do not show this lock flag
            imgLockFlag.setVisibility(View.INVISIBLE);
        }

        ImageView imgFocused = (ImageView) holder.getViewById(R.id.img_focus);
        ImageView focusFlag = (ImageView) holder.getViewById(R.id.imgview_item_focus_flag);

        // Focus is decided only at bind time, so a change of focus index shows once the affected
        // cells are bound again.
        if (getmFocusIndex() == pos) {
            imgFocused.setVisibility(View.VISIBLE);
            focusFlag.setVisibility(View.VISIBLE);
        }
        else {
            imgFocused.setVisibility(View.INVISIBLE);
            focusFlag.setVisibility(View.INVISIBLE);
        }
    }

    public List<StoryBoardItemInfo> getmItemInfoList() {
        return mItemInfoList;
    }

    /**
     * This swaps the list reference that doBindViewHolder reads for each position.
     */
    public void setmItemInfoList(ArrayList<StoryBoardItemInfo> mItemInfoList) {
        this.mItemInfoList = mItemInfoList;
    }
}
