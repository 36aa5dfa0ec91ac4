/*
 * Handles a tap in the topic list. It picks the search results or the full topic list depending on
 * search mode, points the adapter at that list, and records the selection. When a model id is set,
 * the first topic is always selected and tapping another one shows a notice. Otherwise the tapped
 * topic becomes the selection, and its id and title are shown in the selected-topic area.
 */
package com.dordeno.camdy.page.personal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicListByModelMgr;
import com.dordeno.jallarix.common.ToastUtils;

import java.util.List;

class TopicChooseItemClickListener implements AdapterView.OnItemClickListener {
    private final TopicChooseActivity activity;

    TopicChooseItemClickListener(TopicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        activity.hideSoftKeyboard();

        List data;
        if (activity.isSearchMode) {
            data = activity.searchTopicList;
        } else {
            data = activity.topicList;
        }
        // Done before selecting, so the select index applies to the same list that data refers to.
        activity.topicAdapter.setDataList(data);
        // A nonzero model id pins the selection to index 0; e.g. tapping position 3 still selects
        // the first topic and shows the no-choose tip.
        if (activity.currentModelId != 0) {
            activity.selectedTopic = (TopicListByModelMgr.TopicListByMoelsInfo) data.get(0);
            activity.topicAdapter.setSelectIndex(0);
            if (position != 0) {
                ToastUtils.show(activity.mContext, R.string.camdy_str_no_choose_tips, Toast.LENGTH_SHORT);
            }
        } else {
            // An empty list or an out-of-range position leaves the previous selection in place.
            if (null != data && data.size() > 0) {
                if (position < data.size()) {
                    activity.selectedTopic = (TopicListByModelMgr.TopicListByMoelsInfo) data.get(position);
                    activity.topicAdapter.notifyDataSetChanged();
                    activity.topicAdapter.setSelectIndex(position);
                }
            }
        }

        // Runs only when no model id is set; it copies the tapped topic's id and title onto the
        // activity and shows the title in the selected-topic text.
        if (null != data && position < data.size() && activity.currentModelId == 0) {
            activity.selectedTopicLayout.setVisibility(View.VISIBLE);
            TopicListByModelMgr.TopicListByMoelsInfo topicInfo = (TopicListByModelMgr.TopicListByMoelsInfo) data.get(position);
            activity.topicId = topicInfo.topicId;
            activity.selectedTopicText.setText(topicInfo.topicTitle);
            activity.topicTitle = topicInfo.topicTitle;
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
