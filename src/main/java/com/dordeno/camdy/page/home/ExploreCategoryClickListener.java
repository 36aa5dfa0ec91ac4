/*
 * Click handler shared by the explore header's four category slots and its more layout. It
 * compares the clicked view with the holder's views and opens either the detail screen for one
 * category or the full category list. Each tap is wrapped in the trace engine's enter and exit
 * calls, and fast repeated taps are dropped before any activity starts.
 */
package com.dordeno.camdy.page.home;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.topic.TopicCategorysInfoMgr;
import com.dordeno.camdy.page.topic.TopicCategoryActivity;
import com.dordeno.camdy.page.topic.TopicCategoryDetailActivity;
import com.dordeno.jallarix.common.ComUtil;

class ExploreCategoryClickListener implements View.OnClickListener {

    /**
     * The holder is read at click time, so the categoryList contents at the moment of the tap
     * decide which category opens.
     */
    final ExploreListHeaderViewHolder headerViewHolder;

    ExploreCategoryClickListener(ExploreListHeaderViewHolder exploreListHeaderViewHolder) {
        this.headerViewHolder = exploreListHeaderViewHolder;
    }

    @Override
    public void onClick(View v) {
        // The enter call must be matched by onClickEventExit on every path out of this method,
        // including the early return below.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        //监听多次点击
        if (ComUtil.isFastDoubleClick()) {
            // Exit is called before returning so that the trace enter and exit calls stay paired
            // when a double click is dropped.
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Slot i in categoryItems maps to entry i in categoryList. A slot past the end of the list
        // starts nothing.
        if (v.equals(headerViewHolder.categoryItems[0]) && headerViewHolder.categoryList.size() > 0) {
            // Every slot branch builds the same intent and differs only in the list index it
            // reads.
            Intent intent = new Intent(v.getContext(), TopicCategoryDetailActivity.class);
            TopicCategorysInfoMgr.TopicCategorysInfo info = (TopicCategorysInfoMgr.TopicCategorysInfo) headerViewHolder.categoryList.get(0);
            // The id is turned into a string by joining it to an empty string, so an id of 12 is
            // sent as "12".
            intent.putExtra("intent_extra_key_categoryid", "" + info.categoryId);
            intent.putExtra("intent_extra_key_categorytitle", info.name);
            v.getContext().startActivity(intent);
        }else if (v.equals(headerViewHolder.categoryItems[1]) && headerViewHolder.categoryList.size() > 1){
            Intent intent = new Intent(v.getContext(), TopicCategoryDetailActivity.class);
            TopicCategorysInfoMgr.TopicCategorysInfo info = (TopicCategorysInfoMgr.TopicCategorysInfo) headerViewHolder.categoryList.get(1);
            intent.putExtra("intent_extra_key_categoryid", "" + info.categoryId);
            intent.putExtra("intent_extra_key_categorytitle", info.name);
            v.getContext().startActivity(intent);
        }else if (v.equals(headerViewHolder.categoryItems[2]) && headerViewHolder.categoryList.size() > 2){
            Intent intent = new Intent(v.getContext(), TopicCategoryDetailActivity.class);
            TopicCategorysInfoMgr.TopicCategorysInfo info = (TopicCategorysInfoMgr.TopicCategorysInfo) headerViewHolder.categoryList.get(2);
            intent.putExtra("intent_extra_key_categoryid", "" + info.categoryId);
            intent.putExtra("intent_extra_key_categorytitle", info.name);
            v.getContext().startActivity(intent);
        }else if (v.equals(headerViewHolder.categoryItems[3]) && headerViewHolder.categoryList.size() > 3){
            Intent intent = new Intent(v.getContext(), TopicCategoryDetailActivity.class);
            TopicCategorysInfoMgr.TopicCategorysInfo info = (TopicCategorysInfoMgr.TopicCategorysInfo) headerViewHolder.categoryList.get(3);
            intent.putExtra("intent_extra_key_categoryid", "" + info.categoryId);
            intent.putExtra("intent_extra_key_categorytitle", info.name);
            v.getContext().startActivity(intent);
        }else if (v.equals(headerViewHolder.moreLayout)){
            // Opens the list of all categories and passes no extras.
            Intent intent = new Intent(v.getContext(), TopicCategoryActivity.class);
            v.getContext().startActivity(intent);
        }
        // This line is reached after any branch, or after none of them; a view that matches no
        // branch starts nothing.
        NBSEventTraceEngine.onClickEventExit();
    }

}
