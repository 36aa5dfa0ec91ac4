/*
 * Shows the stored topic categories in a three-column grid. Icons are fetched by an image worker
 * sized to a third of the screen width, and onDestroy releases that worker.
 */
package com.dordeno.camdy.page.topic;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.ImageWorkerUtils;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.jallarix.common.DeviceInfo;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;

import java.util.List;

/**
 * All topic categories in a three-column grid; a tap opens the category's topics. The categories
 * are the stored ones, which the explore page keeps up to date.
 */
public class TopicCategoryActivity extends BaseActivity {

    private ImageFetcherWithListener imageWorker;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_topic_category;
    }

    @Override
    protected void afterViewCreated() {
        ExToolbar toolbar = (ExToolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.nav_icon_back);
        toolbar.setNavigationOnClickListener(new TopicCategoryBackListener(this));

        // For example, a 1080-pixel-wide screen gives square icons of 360 pixels.
        int iconSize = DeviceInfo.getScreenSize(this).width / 3;
        imageWorker = ImageWorkerUtils.createTopicCategoryImageWorker(this, iconSize, iconSize);
        TopicCategoryListAdapter adapter = new TopicCategoryListAdapter(imageWorker);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        Bundle bundle = new Bundle();
        bundle.putString("model", "0");
        // The list is read once from the data center, and no request is made here.
        adapter.setDataList((List) TopicDataCenter.getInstance().getDataList(this,
                TopicDataCenter.TYPE_TOPIC_CATEGORYS, bundle));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (imageWorker != null) {
            // The field is nulled after release, so the worker cannot be used again.
            imageWorker.release();
            imageWorker = null;
        }
        super.onDestroy();
    }
}
