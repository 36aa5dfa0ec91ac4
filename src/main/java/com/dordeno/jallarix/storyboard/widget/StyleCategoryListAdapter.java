/*
 * Binds one row per style group name. The label is looked up from the scene manager by category
 * type and group, and falls back to an error string resource when there is no entry or its name is
 * empty. The focused row gets white text and a visible focus image, while other rows get grey
 * text. A new-item flag is shown when FlagUtils reports the group as new within this category.
 */
package com.dordeno.jallarix.storyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.videoeditor.util.FlagUtils;
import com.dordeno.jallarix.videoeditor.util.TemplateSceneData;
import com.dordeno.jallarix.videoeditor.util.TemplateSceneMgr;

import java.util.ArrayList;

public class StyleCategoryListAdapter extends StoryGridAdapter<String> {

    private int categoryType = 0;
    private Context mCtx;

    public StyleCategoryListAdapter(Context context, int categoryType, ArrayList<String> styleGroup) {
        super(context, styleGroup);
        this.setViewId(R.layout.v4_jallarix_ve_subtitle_style_categ_item_layout);
        this.categoryType = categoryType;
        this.mCtx = context;
    }

    @Override
    public void doBindViewHolder(StoryViewHolder holder, int pos) {
        String group = mItemInfoList.get(pos);
        // The category type becomes its decimal string for the lookup key, so type 3 is looked up
        // as "3" together with the group name.
        TemplateSceneData sceneData = TemplateSceneMgr.getInstance().getSceneItem(categoryType + "", group);


        TextView tv = (TextView) holder.getViewById(R.id.txtview_bgm_name);
        if (sceneData != null && !TextUtils.isEmpty(sceneData.strSceneName)) {
            tv.setText(sceneData.strSceneName);
        } else {
            tv.setText(R.string.jallarix_str_cam_error_title);
        }

        ImageView imgFocused = (ImageView) holder.getViewById(R.id.img_focus);

        // Both branches set the text colour and the focus image, so a reused row drops the focus
        // look of its previous item.
        if (getmFocusIndex() == pos) {
            tv.setTextColor(Color.WHITE);
            imgFocused.setVisibility(View.VISIBLE);
        }
        else {
            tv.setTextColor(mCtx.getResources().getColor(R.color.jallarix_com_color_808080));
            imgFocused.setVisibility(View.INVISIBLE);
        }


        ImageView imgFlag = (ImageView) holder.getViewById(R.id.imgview_item_focus_flag);
        // Both branches set visibility, so the flag always reflects the current group.
        if (FlagUtils.isStyleCategNew(categoryType, group)) {
            imgFlag.setVisibility(View.VISIBLE);
        } else {
            imgFlag.setVisibility(View.INVISIBLE);
        }

    }

}
