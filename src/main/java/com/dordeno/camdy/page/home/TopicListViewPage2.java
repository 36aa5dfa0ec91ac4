/*
 * Shows the home topic list as a two-column grid under a clickable header, with pull-to-refresh
 * and load-more. The constructor registers with the EventBus and calls init, which injects the
 * presenter, sizes the image workers to one grid cell, wires the listeners, shows the topics
 * already held by TopicDataCenter, and then asks the presenter and FriendIntentMgr for fresh data.
 * Results come back through the onEventMainThread handlers or SmartHandler messages; each re-reads
 * the data center or reuses topicList, then redraws the adapter. onDestroy must run to undo the
 * EventBus registration and release the image workers and handler.
 */
package com.dordeno.camdy.page.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.ImageWorkerUtils;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.component.cdi.CDI;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.HomeTopicEvent;
import com.dordeno.camdy.component.event.UpdateTimeLineInfoEvent;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.presenter.topic.TopicPresenter;
import com.dordeno.camdy.ui.ViewPagerItemBase;
import com.dordeno.camdy.widget.commonpulltorefresh.PtrClassicFrameLayout;
import com.dordeno.camdy.widget.commonpulltorefresh.loadmore.GridViewWithHeaderAndFooter;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.jallarix.videoeditor.util.Constants;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TopicListViewPage2 extends ViewPagerItemBase
        implements SmartHandler.SmartHandleListener {
    @Inject
    TopicPresenter topicPresenter;
    PtrClassicFrameLayout refreshLayout;
    /**
     * Replaced, not mutated, on each reload, so every reload also hands the new list to the
     * adapter through setData.
     */
    List<TopicInfoMgr.TopicInfo> topicList = new ArrayList<>();
    Handler handler = new Handler();
    Context mContext;
    private GridViewWithHeaderAndFooter gridView;
    private TopicListHeader headerView;
    private GridViewAdpter adapter;
    private SmartHandler mHandler;
    private ImageFetcherWithListener videoThumbImageWorker, avatarImageWorker;

    public TopicListViewPage2(Context context) {
        super(context);
        this.mContext = context;
        // Registered before init so results from loadData can reach the event handlers; onDestroy
        // unregisters.
        EventBus.register(this);
        init();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Re-reads the topics from TopicDataCenter with the same arguments as initData and the
            // HomeTopicEvent handler.
            case MSG_LOAD_TOPICS:
                topicList = (List<TopicInfoMgr.TopicInfo>)
                        TopicDataCenter.getInstance().getDataList(getContext(), 4, null);
                adapter.setData(topicList);
                adapter.notifyDataSetChanged();
                break;
            // The message object is cast but not used; the grid is redrawn from the current
            // topicList without a new query.
            case MSG_UPDATE_TIMELINE:
                FriendDataCenter.UpdateTimeLineInfo updateTimeLineInfo = (FriendDataCenter.UpdateTimeLineInfo) msg.obj;
                adapter.setData(topicList);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public void init() {
        // Must come before loadData, because requestHomeTopicList calls the injected
        // topicPresenter.
        CDI.singleton().inject(this);

        // The layout has to be inflated before the findViewById calls below can find the grid and
        // refresh layout.
        LayoutInflater.from(getContext()).inflate(R.layout.sam_topic_view_page2, this, true);
        mHandler = new SmartHandler();
        mHandler.setListener(this);
        // Two columns share the screen width minus 23dp; for a 1080px screen at density 3, (1080 -
        // 69) / 2 = 505px wide and 505 * 6 / 5 = 606px tall, using integer division.
        int itemWidth = (Constants.mScreenSize.width - ComUtil.dpToPixel(getContext(), 23)) / 2;
        int itemHeight = itemWidth * 6 / 5;
        videoThumbImageWorker = ImageWorkerUtils.createTopicThumbImageWorker(getContext(), itemWidth, itemHeight);
        videoThumbImageWorker.setErrorImage(R.drawable.sam_video_defult);
        videoThumbImageWorker.setLoadingImage(R.drawable.sam_video_defult);
        int size = ComUtil.dpToPixel(getContext(), 25);
        avatarImageWorker = ImageWorkerUtils.createAvatarImageWorker(getContext(), size, size);

        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.recycler_view);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh_headview);
        headerView = new TopicListHeader(getContext());
        gridView.setNumColumns(COLUMN_NUMBER);
        gridView.addHeaderView(headerView);
        // The adapter gets the same itemWidth as the thumbnail worker, so cells and decoded
        // thumbnails match.
        adapter = new GridViewAdpter(getContext(), topicList, itemWidth, videoThumbImageWorker);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new TopicItemClickListener(this));
        headerView.setOnClickListener(new FriendMomentClickListener(this));
        // Starts a refresh 150ms after construction through AutoRefreshRunnable.
        refreshLayout.postDelayed(new AutoRefreshRunnable(this), 150);
        refreshLayout.setPtrHandler(new PullRefreshHandler(this));
        refreshLayout.setLoadMoreHandler(new LoadMoreListener(this));

        // Cached topics are shown first, so the grid is filled while the network requests from
        // loadData are pending.
        initData();
        loadData();
    }

    private void initData() {
        topicList = (List<TopicInfoMgr.TopicInfo>) TopicDataCenter.getInstance().getDataList(getContext(), 4, null);
        adapter.setData(topicList);
        adapter.notifyDataSetChanged();
    }

    private void loadData() {
        requestHomeTopicList();
        fetchTimeLineUpdate();
    }

    /**
     * Runs when the presenter's topic request finishes; re-enables load-more and ends the
     * pull-to-refresh indicator.
     */
    public void onEventMainThread(HomeTopicEvent event) {
        topicList = (List<TopicInfoMgr.TopicInfo>) TopicDataCenter.getInstance().getDataList(getContext(), 4, null);
        adapter.setData(topicList);
        adapter.notifyDataSetChanged();
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.refreshComplete();
    }

    public void onEventMainThread(UpdateTimeLineInfoEvent event) {
        adapter.setData(topicList);
        adapter.notifyDataSetChanged();
    }

    final void requestHomeTopicList() {
        // Passes the constant 1 as a string; replies arrive as HomeTopicEvent.
        topicPresenter.requestHomeTopicList(getContext(), String.valueOf(1));
    }

    final void fetchTimeLineUpdate() {
        // Unregistered accounts skip the timeline update, so the header gets no timeline data.
        if (UserInfoMgr.getInstance().isAccountRegister(getContext())) {
            FriendIntentMgr.getTimeLineUpdate(getContext(), new TimeLineUpdateEventObserver(TopicListViewPage2.this));
        }
    }

    private void fetchTimeLine() {
        if (UserInfoMgr.getInstance().isAccountRegister(getContext())) {
            FriendIntentMgr.getTimeLine(getContext(), null, null);
        }
    }

    @Override
    public void onResume() {
        // Asks again for the timeline each time the page resumes, only for registered accounts.
        fetchTimeLine();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no later event redraws the grid after the workers are released.
        EventBus.unregister(this);
        if (videoThumbImageWorker != null) {
            videoThumbImageWorker.release();
            videoThumbImageWorker = null;
        }
        if (avatarImageWorker != null) {
            avatarImageWorker.release();
            avatarImageWorker = null;
        }
        if (mHandler != null) {
            mHandler.uninit();
        }
    }

    /**
     * Message codes read by handleMessage from the SmartHandler.
     */
    private static final int MSG_LOAD_TOPICS = 1;
    private static final int MSG_UPDATE_TIMELINE = 2;
    /**
     * Must agree with the division by 2 in init's itemWidth, or cells and thumbnails differ in
     * size.
     */
    private static final int COLUMN_NUMBER = 2;
}
