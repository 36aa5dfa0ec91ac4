/*
 * Shows one topic's videos, requested with order "1", as a three-column grid inside
 * TopicDetailActivity2. afterViewCreated reads the topic id from the host activity, sizes the
 * cells from the screen width and wires the loader adapter. It then posts MSG_REQUEST_SEND to a
 * SmartHandler whose listener, HotVideoHandleListener, is built with this fragment. Replies arrive
 * as GetTopicVideoListEvent; only those with order "1" are kept and passed on to the handler as
 * MSG_HOT_VIDEOLIST, carrying the has-more flag. A tap opens VideoShowActivity for that entry of
 * hotVideoList, the list handed to the adapter at setup.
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
import com.dordeno.camdy.page.topic.adapter.HotVideoAdapater;
import com.dordeno.camdy.page.topic.adapter.TopicHotVideoLoaderMoreAdapter;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.camdy.utils.XYScreenUtils;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.jallarix.common.ComUtil;

import java.util.ArrayList;
import java.util.List;

public class HotVideoFragment extends BaseFragment implements TopicHotVideoLoaderMoreAdapter.OnItemClickListener {

    /**
     * Has-more flag from the latest accepted event; it is also the object sent with
     * MSG_HOT_VIDEOLIST.
     */
    boolean bHasMore;

    TopicHotVideoLoaderMoreAdapter moreAdapter;

    View mLoadingView;

    private static final int PAGE_SIZE = 50;
    private final int MSG_HOT_VIDEOLIST = 1;
    private final int MSG_REQUEST_SEND = 2;

    String mTopicId;
    List<VideoInfo> hotVideoList = new ArrayList<>();
    private HotVideoAdapater mAdapter;

    /**
     * Used for the cell width and by SpacesItemDecoration to find each cell's column; the layout
     * manager's span is a literal 3, so the two must agree.
     */
    private int COLUMN_NUMBER = 3;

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
        // Screen width less 2dp, split over three columns, with a height of 7/5 of that: at 1080px
        // and 3x density, (1080 - 6) / 3 = 358 wide and 358 * 7 / 5 = 501 high.
        int columnW = (screenWidth - ComUtil.dpToPixel(getContext(),2)) / COLUMN_NUMBER;
        int columnH = columnW * 7 / 5;
        mGridView.addItemDecoration(new SpacesItemDecoration());
        moreAdapter = new TopicHotVideoLoaderMoreAdapter(getContext(), mGridView, hotVideoList, columnW, columnH);
        mGridView.setAdapter(moreAdapter);

        moreAdapter.setOnLoadingListener(new HotVideoLoadingListener(this));
        moreAdapter.setOnItemClickListener(this);
        mHandler.sendEmptyMessage(MSG_REQUEST_SEND);
    }

    /**
     * Built along with the fragment object, so it already exists when afterViewCreated registers
     * it.
     */
    private SmartHandler.SmartHandleListener handleListener = new HotVideoHandleListener(this);

    public void onEventMainThread(GetTopicVideoListEvent event) {
        // The order string "1" matches the value sent in requestTopicVideoList and separates these
        // replies from NewVideoFragment's; order must not be null.
        if (event.order.equals(String.valueOf(1))) {
            bHasMore = event.hasMore;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_HOT_VIDEOLIST, bHasMore));
        }
    }

    final void requestTopicVideoList(int page) {
        TopicIntentMgr.getTopicVideo(getContext(), mTopicId, page, PAGE_SIZE,
                String.valueOf(1), null);
    }

    @Override
    public void onItemClick(int position) {
        // A null or empty list makes taps do nothing; otherwise position must index hotVideoList.
        if(hotVideoList == null || hotVideoList.size() == 0) return;
        VideoInfo videoInfo = hotVideoList.get(position);
        Intent intent = new Intent(getActivity(), VideoShowActivity.class);
        if (videoInfo != null) {
            // The title extra is added only when the topic data center knows the video's topic,
            // while the id extra always carries this fragment's topic.
            TopicInfoMgr.TopicInfo topic = TopicDataCenter.getInstance().getTopicInfoById(mContext, videoInfo.getTopicId());
            if (topic != null) {
                intent.putExtra("intent_extra_key_topic_title", topic.title);
            }
            intent.putExtra("intent_extra_key_topic_id", mTopicId);
            intent.putExtra("intent_extra_key_video_id", Long.valueOf(videoInfo.getId()));
            intent.putExtra("intent_extra_key_video_flag", 4097);
            intent.putExtra("intent_extra_key_video_ordertype", 1);
            intent.putExtra("intent_extra_key_from_topic_detail", true);
            mContext.startActivity(intent);
        }
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Columns 0 and 1 get a 2dp right gap, column 2 none, and every cell a bottom gap:
            // position 7 is column 7 % 3 = 1, so right = space. A position of -1 gives -1 % 3 = -1
            // in Java, so no branch sets anything.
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
