/*
 * Click handler that reads a String tag from the clicked view and opens the hot/new topic list. It
 * passes order type 1 for the tag "Hot" and 2 for "New", and opens nothing for any other tag or
 * for no tag.
 */
package com.dordeno.camdy.page.home;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.topic.HotNewTopicListActivity;

class ExploreTagClickListener implements View.OnClickListener {

    final ExploreListItemViewHolder itemViewHolder;

    ExploreTagClickListener(ExploreListItemViewHolder itemViewHolder) {
        this.itemViewHolder = itemViewHolder;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A null tag falls through both checks because equals is called on the literal. A tag that
        // is not a String fails at this cast.
        String tag = (String) v.getTag();
        if ("Hot".equals(tag)) {
            Intent intent = new Intent(v.getContext(), HotNewTopicListActivity.class);
            intent.putExtra("intent_extra_key_order_type", 1);
            v.getContext().startActivity(intent);
        } else if ("New".equals(tag)) {
            Intent intent = new Intent(v.getContext(), HotNewTopicListActivity.class);
            intent.putExtra("intent_extra_key_order_type", 2);
            v.getContext().startActivity(intent);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
