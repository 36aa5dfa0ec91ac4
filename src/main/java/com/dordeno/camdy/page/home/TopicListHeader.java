package com.dordeno.camdy.page.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dordeno.camdy.R;

/**
 * Header row over the topic grid of TopicListViewPage2: the entry to the friends' new videos.
 */
public class TopicListHeader extends RelativeLayout {

    public TopicListHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.sam_topic_list_item_header, this, true);
    }
}
