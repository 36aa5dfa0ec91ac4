/*
 * Header widget for the explore page that shows a banner, four category tiles and a fixed "more"
 * tile. Construction inflates the layout and wires every tile to this view's onClick, and
 * setDataList later fills the tiles from the category list in list order. A tap on a filled tile
 * opens TopicCategoryDetailActivity for that category and logs a category-enter event. The "more"
 * tile opens TopicCategoryActivity and logs its own event. The owning screen forwards resume and
 * banner refreshes through onResume and setBannerData.
 */
package com.dordeno.camdy.page.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.data.topic.TopicCategorysInfoMgr;
import com.dordeno.camdy.page.topic.TopicCategoryActivity;
import com.dordeno.camdy.page.topic.TopicCategoryDetailActivity;
import com.dordeno.camdy.ui.banner.BannerView;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;
import java.util.List;

public class ExploreHeadView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "ExploreHeadView";
    private Context mContext;
    /**
     * Tile i shows and opens categoryList entry i; the array length of 4 caps how many categories
     * appear.
     */
    private RelativeLayout[] categoryItems;
    private RelativeLayout moreLayout;

    private List<TopicCategorysInfoMgr.TopicCategorysInfo> categoryList;
    private BannerView banner;

    public ExploreHeadView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public ExploreHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public ExploreHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
    }

    /**
     * Every constructor runs this, so the tiles, banner and listeners exist before any setter is
     * called. The "more" tile uses the same child ids as the category tiles, and its text and icon
     * are fixed here, not taken from data.
     */
    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.sam_explore_list_item_header, this, true);
        categoryItems = new RelativeLayout[4];
        categoryItems[0] = (RelativeLayout) findViewById(R.id.layout_category_item1);
        categoryItems[1] = (RelativeLayout) findViewById(R.id.layout_category_item2);
        categoryItems[2] = (RelativeLayout) findViewById(R.id.layout_category_item3);
        categoryItems[3] = (RelativeLayout) findViewById(R.id.layout_category_item4);

        moreLayout = (RelativeLayout) findViewById(R.id.layout_more);
        ((TextView) moreLayout.findViewById(R.id.text_category_name)).setText(R.string.camdy_str_more);
        ((ImageView) moreLayout.findViewById(R.id.img_icon)).setImageResource(R.drawable.vivasam_category_icon_more);
        moreLayout.setOnClickListener(this);

        banner = (BannerView) findViewById(R.id.banner_view);
        banner.setPageType();
        banner.update(true, false);

        categoryItems[0].setOnClickListener(this);
        categoryItems[1].setOnClickListener(this);
        categoryItems[2].setOnClickListener(this);
        categoryItems[3].setOnClickListener(this);
    }

    /**
     * Replacing the list redraws the tiles at once; passing null leaves the tiles showing what
     * they showed before.
     */
    public void setDataList(List<TopicCategorysInfoMgr.TopicCategorysInfo> categoryList) {
        this.categoryList = categoryList;
        updateInfo();
    }

    public void setBannerData() {
        if (banner != null) {
            banner.updateData();
        }
    }

    private void updateInfo() {
        if (categoryList != null) {
            // Stops at whichever runs out first. With two categories only the first two tiles are
            // filled and tiles 3 and 4 keep their layout defaults; with six categories only the
            // first four appear. Icons load with a transparent placeholder.
            for (int i = 0; (i < categoryItems.length) && (i < categoryList.size()); i++) {
                TopicCategorysInfoMgr.TopicCategorysInfo categoryInfo = categoryList.get(i);
                TextView textView = (TextView) categoryItems[i].findViewById(R.id.text_category_name);
                textView.setText(categoryInfo.name);
                ImageView imgView = (ImageView) categoryItems[i].findViewById(R.id.img_icon);
                NetImageUtils.loadImage(R.drawable.vd_drawable_transparent, categoryInfo.iconUrl, imgView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every exit path calls onClickEventExit to close the trace opened here, the early returns
        // included.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Rapid repeat taps are dropped before anything is opened.
        if (ComUtil.isFastDoubleClick()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // With no categories loaded, even the "more" tile does nothing.
        if (categoryList == null || categoryList.size() == 0) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        Intent intent = null;
        String categoryName = "";
        if (view.equals(categoryItems[0])) {
            intent = new Intent(mContext, TopicCategoryDetailActivity.class);
            TopicCategorysInfoMgr.TopicCategorysInfo categoryInfo = categoryList.get(0);
            categoryName = categoryInfo.name;
            // The category id is passed as a string built by concatenation, with the category name
            // as the title extra.
            intent.putExtra("intent_extra_key_categoryid", "" + categoryInfo.categoryId);
            intent.putExtra("intent_extra_key_categorytitle", categoryInfo.name);
            mContext.startActivity(intent);
        } else if (view.equals(categoryItems[1]) && categoryList.size() > 1) {
            intent = new Intent(mContext, TopicCategoryDetailActivity.class);
            TopicCategorysInfoMgr.TopicCategorysInfo categoryInfo = categoryList.get(1);
            categoryName = categoryInfo.name;
            intent.putExtra("intent_extra_key_categoryid", "" + categoryInfo.categoryId);
            intent.putExtra("intent_extra_key_categorytitle", categoryInfo.name);
            mContext.startActivity(intent);
        } else if (view.equals(categoryItems[2]) && categoryList.size() > 2) {
            intent = new Intent(mContext, TopicCategoryDetailActivity.class);
            TopicCategorysInfoMgr.TopicCategorysInfo categoryInfo = categoryList.get(2);
            categoryName = categoryInfo.name;
            intent.putExtra("intent_extra_key_categoryid", "" + categoryInfo.categoryId);
            intent.putExtra("intent_extra_key_categorytitle", categoryInfo.name);
            mContext.startActivity(intent);
        } else if (view.equals(categoryItems[3]) && categoryList.size() > 3) {
            intent = new Intent(mContext, TopicCategoryDetailActivity.class);
            TopicCategorysInfoMgr.TopicCategorysInfo categoryInfo = categoryList.get(3);
            categoryName = categoryInfo.name;
            intent.putExtra("intent_extra_key_categoryid", "" + categoryInfo.categoryId);
            intent.putExtra("intent_extra_key_categorytitle", categoryInfo.name);
            mContext.startActivity(intent);
        } else if (view.equals(moreLayout)) {
            intent = new Intent(mContext, TopicCategoryActivity.class);
            mContext.startActivity(intent);
            HashMap<String, Object> params = new HashMap<>();
            UserBehaviorLog.onKVObject(view.getContext(), "Square_Classtag_More", params);
        }
        // The enter event is logged only when a category tile opened a screen and its name is
        // non-empty; a category with an empty name still opens its screen but is not logged.
        if (TextUtils.isEmpty(categoryName)) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("tag title", categoryName);
            UserBehaviorLog.onKVObject(getContext(), "Square_Classtag_Enter", params);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Forwards the host's resume to the banner, which every constructor has already looked up.
     */
    public void onResume() {
        banner.onResume();
    }
}
