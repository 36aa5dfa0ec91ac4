/*
 * Shows a user's videos in a two-column staggered grid. afterViewCreated sizes the thumbnails from
 * the screen width, builds the adapter and asks for the account's own videos. setData later picks
 * the user and asks for either the account's own videos or another user's. Each request's observer
 * posts a GetVideoListEvent, and onEventMainThread then reads the matching list from
 * VideoDataCenter and pushes it into the adapter. uid and mUid are the shared state; both start
 * empty and setData fills them.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.dordeno.camdy.App;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.ImageWorkerUtils;
import com.dordeno.camdy.component.base.BaseFragment;
import com.dordeno.camdy.component.event.AttachEvent;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.GetVideoListEvent;
import com.dordeno.camdy.data.video.VideoDataCenter;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.page.util.AttachUtil;
import com.dordeno.socialframework.productservice.video.VideoIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.jallarix.videoeditor.util.Constants;

import java.util.List;

/**
 * 个人页面video列表
 */

public class VideoFragment extends BaseFragment {

    private RecyclerView mRecycleView;
    private VideoFragmentAdapter mAdapter;
    /**
     * Stays null until an event reads a list.
     */
    private List<VideoInfo> videoInfoList;

    private static final int COLUMN_NUMBER = 2;
    /**
     * The logged-in account's studio uid, filled by setData.
     */
    private String mUid = "";
    private DragTopListener mListener;

    /**
     * The user whose videos are shown, filled by setData.
     */
    private String uid = "";

    private ImageFetcherWithListener mVideoThumbImageWorker;

    @Override
    public int getContentViewId() {
        return R.layout.sam_recycleview;
    }

    @Override
    public void afterViewCreated(View view, @Nullable Bundle savedInstanceState) {
        int edgeWidth = ComUtil.dpToPixel(getContext(), 26);
        // One third of the screen width after a 26 dp margin; if 26 dp is 78 px on a 1080 px
        // screen, (1080 - 78) / 3 = 334 px, which is also the base for the thumbnail height in the
        // adapter.
        int gridWidth = (Constants.mScreenSize.width - edgeWidth) / 3;
        // The worker fetches square thumbnails of gridWidth by gridWidth.
        mVideoThumbImageWorker = ImageWorkerUtils.createTopicThumbImageWorker(getContext(), gridWidth, gridWidth);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(COLUMN_NUMBER, StaggeredGridLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(manager);
        mAdapter = new VideoFragmentAdapter(getContext(), mVideoThumbImageWorker, gridWidth);
        // Still null here unless an event has already arrived; the list is filled when the event
        // comes.
        mAdapter.setData(videoInfoList);
        // Issued before setData, so the first event can arrive while uid and mUid are both still
        // empty.
        VideoIntentMgr.getSelfVideo(App.ctx(), 1, "20", new InitialVideoObserver(this));

    }

    public void onEventMainThread(GetVideoListEvent event) {
        Log.e("====", "onEventMainThread");
        // Before setData both ids are "", so they are equal and the own-videos list is read.
        if (uid.equals(mUid)) {
            // The own list is read with 2 and no arguments; another user's list is read with 3 and
            // that user's id under "userId".
            videoInfoList = (List<VideoInfo>) VideoDataCenter.getInstance().getDataList(getContext(), 2, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("userId",uid);
            videoInfoList = (List<VideoInfo>) VideoDataCenter.getInstance().getDataList(getContext(), 3, bundle);
        }
        // A null or empty result leaves the adapter showing its previous data.
        if (videoInfoList != null && videoInfoList.size() > 0) {
            mAdapter.setData(videoInfoList);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setData(String uid) {
        // Re-read on each call, so mUid follows the account currently logged in.
        mUid = UserInfoMgr.getInstance().getStudioUID(App.ctx());
        this.uid = uid;
        // uid must not be null, since equals is called on it.
        if (uid.equals(mUid)) {
            VideoIntentMgr.getSelfVideo(App.ctx(), 1, "20", new SelfVideoObserver(this));
        } else {
            VideoIntentMgr.getOtherVideo(App.ctx(), uid, 1, "20", new OtherVideoObserver(this));
        }
    }

    public interface DragTopListener {
        void onAdapterViewAttach(boolean attached);
    }

    /**
     * Scroll listener for list views that posts an AttachEvent with AttachUtil's verdict for the
     * view on every onScroll, even when that verdict has not changed.
     */
    class ScrollAttachListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            EventBus.post(new AttachEvent(AttachUtil.isAdapterViewAttach(view)));
        }
    }

}
