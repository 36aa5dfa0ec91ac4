/*
 * Opens the category detail screen for the tapped row of the category list and logs the entry. The
 * row position is read from the view's tag and resolved to a category through the adapter.
 */
package com.dordeno.camdy.page.topic;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.topic.TopicCategorysInfoMgr;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class CategoryListItemClickListener implements View.OnClickListener {
    final TopicCategoryListAdapter adapter;

    CategoryListItemClickListener(TopicCategoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Unboxing cast: the tag must be an Integer position, or this line throws.
        int position = (int) view.getTag();
        TopicCategorysInfoMgr.TopicCategorysInfo item = adapter.getListItem(position);
        Intent intent = new Intent(view.getContext(), TopicCategoryDetailActivity.class);
        // Concatenating with an empty string sends the numeric id as a String extra.
        intent.putExtra("intent_extra_key_categoryid", "" + item.categoryId);
        intent.putExtra("intent_extra_key_categorytitle", item.name);
        view.getContext().startActivity(intent);

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("tag title", item.name);
        paramMap.put("from", "发现页/分类页/话题详情页");
        // Logged after startActivity, with the category name and a fixed source path as
        // parameters.
        UserBehaviorLog.onKVObject(view.getContext(), "Classtag_Detail_Enter", paramMap);
        NBSEventTraceEngine.onClickEventExit();
    }
}
