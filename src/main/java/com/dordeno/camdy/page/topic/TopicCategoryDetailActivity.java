/*
 * Hosts a two-page ViewPager for one category, with a hot fragment at index 0 and a new fragment
 * at index 1, and tab labels that switch it. The fragments read the category id and thumbnail size
 * through the public getters. changeCategoryPage marks the tabs and sends the new-topics request
 * the first time that page is shown.
 */
package com.dordeno.camdy.page.topic;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.page.personal.videodynamic.VideoDynamicAdapter;
import com.dordeno.camdy.page.topic.newcategory.HotTopicFragment;
import com.dordeno.camdy.page.topic.newcategory.NewTopicFragment;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.videoeditor.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics of one category ("intent_extra_key_categoryid", "intent_extra_key_categorytitle"):
 * a hot tab and a new tab, each a fragment that reads the category through this activity.
 */
public class TopicCategoryDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final int PAGE_HOT = 0;
    private static final int PAGE_NEW = 1;

    /**
     * The category id is null if the intent has no such extra.
     */
    private String categoryId;
    private MSize thumbSize;
    private ViewPager viewPager;
    private TextView hotTab;
    private TextView newTab;
    /**
     * This flag keeps the new-topics request to at most one per activity.
     */
    private boolean newTopicsRequested = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_topic_category_detail;
    }

    @Override
    protected void afterViewCreated() {
        categoryId = getIntent().getStringExtra("intent_extra_key_categoryid");
        // Three thumbnails share a row, at 2:3.
        thumbSize = new MSize();
        thumbSize.width = (Constants.mScreenSize.width - ComUtil.dpToPixel(this, 26)) / 3;
        // For example, on a 1080-pixel screen with 78 pixels of margin, the thumbnail is 334 wide
        // and 501 high.
        thumbSize.height = thumbSize.width * 3 / 2;

        ExToolbar toolbar = (ExToolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.nav_icon_back);
        toolbar.setNavigationOnClickListener(new TopicCategoryDetailBackListener(this));
        toolbar.setTitle(getIntent().getStringExtra("intent_extra_key_categorytitle"));

        hotTab = (TextView) findViewById(R.id.txt_hot);
        newTab = (TextView) findViewById(R.id.txt_new);
        hotTab.setOnClickListener(this);
        newTab.setOnClickListener(this);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HotTopicFragment());
        fragments.add(new NewTopicFragment());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The fragment order must match PAGE_HOT at 0 and PAGE_NEW at 1.
        viewPager.setAdapter(new VideoDynamicAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new TopicCategoryPageChangeListener(this));
        // The pager opens on page 0, so the hot tab is marked here directly.
        changeCategoryPage(PAGE_HOT);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public MSize getThumbSize() {
        return thumbSize;
    }

    /**
     * Marks the tab of the shown page. The new topics are asked for the first time their page is
     * shown; NewTopicFragment takes the answer (GetCategoryTopicEvent).
     */
    final void changeCategoryPage(int index) {
        hotTab.setSelected(index == PAGE_HOT);
        newTab.setSelected(index == PAGE_NEW);
        if (index == PAGE_NEW && !newTopicsRequested) {
            // The flag is set before the request is sent, so a later return to this page does not
            // send it again.
            newTopicsRequested = true;
            TopicIntentMgr.getTopics(this, categoryId, "2", "1", new TopicCategoryDetailObserver(this, "2"));
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Any view other than newTab selects the hot page. The trace calls bracket the click
        // handling.
        viewPager.setCurrentItem(view == newTab ? PAGE_NEW : PAGE_HOT);
        NBSEventTraceEngine.onClickEventExit();
    }
}
