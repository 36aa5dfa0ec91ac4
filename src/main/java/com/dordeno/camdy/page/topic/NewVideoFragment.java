/*
 * Shows one topic's videos, requested with order "2", as a three-column grid inside
 * TopicDetailActivity2. Setup matches the hot-video grid, but the first request is posted as
 * MSG_REQUEST_SEND with a 1000ms delay to a SmartHandler driven by NewVideoHandleListener. Replies
 * arrive as GetTopicVideoListEvent and, unlike the hot grid, are applied here directly. Page 1
 * replaces newVideoList, and later pages append to it. The adapter gets the list and scrolls to
 * the first new item. Taps read from newVideoList, so the list and the adapter's data stay the
 * same.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.component.base.BaseFragment;
import com.dordeno.camdy.component.event.GetTopicVideoListEvent;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.page.topic.adapter.NewVideoAdapater;
import com.dordeno.camdy.page.topic.adapter.TopicNewVideoLoaderMoreAdapter;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.camdy.utils.XYScreenUtils;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.jallarix.common.ComUtil;

import java.util.ArrayList;
import java.util.List;

public class NewVideoFragment extends BaseFragment implements TopicNewVideoLoaderMoreAdapter.OnItemClickListener {

    boolean bHasMore;

    TopicNewVideoLoaderMoreAdapter moreAdapter;

    View mLoadingView;

    private static final int PAGE_SIZE = 50;
    private final int MSG_NEW_VIDEOLIST = 1;
    private final int MSG_REQUEST_SEND = 2;
    String mTopicId;
    List<VideoInfo> newVideoList = new ArrayList<>();
    private NewVideoAdapater mAdapter;

    /**
     * Used for the cell width and by SpacesItemDecoration; the layout manager's span is a literal
     * 3, so the two must agree.
     */
    private int COLUMN_NUMBER = 3;

    /**
     * Selects replace versus append in onEventMainThread; 1 means the first page.
     */
    int page = 1;
    private int postion = 0;

    Context mContext;
    private RecyclerView mGridView;
    private SmartHandler mHandler;
    private int mVideoCount = 0;


    @Override
    public int getContentViewId() {
        return R.layout.sam_recycleview_bg_transparent;
    }

    @Override
    public void afterViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        // The cast needs a TopicDetailActivity2 host; any other host throws ClassCastException.
        TopicDetailActivity2 topicDetailActivity2 = (TopicDetailActivity2) getActivity();
        mTopicId = topicDetailActivity2.getTopicId();

        mHandler = new SmartHandler();
        mHandler.setListener(handleListener);

        mLoadingView = rootView.findViewById(R.id.empty_view);

        mGridView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(rootView.getContext(), 3);
        mGridView.setLayoutManager(layoutManager);
        int screenWidth = XYScreenUtils.getScreenWidth(getContext());
        // At 1080px and 3x density: (1080 - 6) / 3 = 358px wide, 358 * 7 / 5 = 501px high.
        int columnW = (screenWidth - ComUtil.dpToPixel(getContext(),2)) / COLUMN_NUMBER;
        int columnH = columnW * 7 / 5;
        mGridView.addItemDecoration(new SpacesItemDecoration());
        moreAdapter = new TopicNewVideoLoaderMoreAdapter(getContext(), mGridView, newVideoList, columnW, columnH);
        mGridView.setAdapter(moreAdapter);

        moreAdapter.setOnLoadingListener(new NewVideoLoadingListener(this));
        moreAdapter.setOnItemClickListener(this);
        // The first request is sent through the handler one second after setup, once the adapter
        // and listeners are attached.
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SEND, 1000);
    }

    private SmartHandler.SmartHandleListener handleListener = new NewVideoHandleListener(this);

    public void onEventMainThread(GetTopicVideoListEvent event) {
        // Only order "2" replies, matching requestTopicVideoList, are handled; order must not be
        // null.
        if (event.order.equals(String.valueOf(2))) {
            bHasMore = event.hasMore;
            moreAdapter.setLoadingComplete();
            if (!bHasMore) {
                moreAdapter.setLoadingComplete();
            }
            // Scroll target is the first item of this reply: 0 for page 1, or the old size, such
            // as 50 after one full page, for later pages.
            int position;
            if (page == 1) {
                position = 0;
                // The list field is replaced by the event's list, so later pages append to that
                // object, and onItemClick indexes the same data the adapter was given.
                newVideoList = event.videoListDO.videos;
            } else {
                position = newVideoList.size();
                newVideoList.addAll(newVideoList.size(), event.videoListDO.videos);
            }
            moreAdapter.setData(newVideoList);
            moreAdapter.notifyDataSetChanged();
            mGridView.smoothScrollToPosition(position);
            // The empty/loading view is hidden once any reply for this order has been applied.
            mLoadingView.setVisibility(View.GONE);
        }
    }

    final void requestTopicVideoList(int page) {
        TopicIntentMgr.getTopicVideo(getContext(), mTopicId, page, PAGE_SIZE,
                String.valueOf(2), null);
    }

    @Override
    public void onItemClick(int position) {
        // A null or empty list makes taps do nothing; otherwise position must index newVideoList.
        if(newVideoList == null || newVideoList.size() == 0) return;
        VideoInfo videoInfo = newVideoList.get(position);
        Intent intent = new Intent(getActivity(), VideoShowActivity.class);
        if (videoInfo != null) {
            TopicInfoMgr.TopicInfo topic = TopicDataCenter.getInstance().getTopicInfoById(mContext, videoInfo.getTopicId());
            if (topic != null) {
                intent.putExtra("intent_extra_key_topic_title", topic.title);
            }
            intent.putExtra("intent_extra_key_topic_id", mTopicId);
            intent.putExtra("intent_extra_key_video_id", Long.valueOf(videoInfo.getId()));
            intent.putExtra("intent_extra_key_video_flag", 4097);
            // Order type 2 matches the order this fragment requests; the title extra is set only
            // if the topic is known.
            intent.putExtra("intent_extra_key_video_ordertype", 2);
            intent.putExtra("intent_extra_key_from_topic_detail", true);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Columns 0 and 1 get a 2dp right gap, column 2 none, and every cell a bottom gap; a
            // position of -1 gives -1 % 3 = -1, so nothing is set.
            int position = parent.getChildAdapterPosition(view);
            int space = ComUtil.dpToPixel(mContext,2);
                if(position % COLUMN_NUMBER == 0){
                    outRect.left = 0;
                    outRect.right = space;
                    outRect.top = 0;
                    outRect.bottom = space;
                } else if(position % COLUMN_NUMBER == 1){
                    outRect.left = 0;
                    outRect.right = space;
                    outRect.top = 0;
                    outRect.bottom = space;
                } else if(position % COLUMN_NUMBER == 2){
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                    outRect.bottom = space;
                }
        }
    }
}
