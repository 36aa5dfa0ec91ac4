/*
 * A ViewPagerItemBase page that builds the home feed: a list of running uploads above a two-column
 * staggered topic grid inside a pull-to-refresh view. Data arrives in three ways: EventBus events
 * (topic answers, upload lists and upload state changes), observer callbacks from the friend and
 * topic intent managers, and SmartHandler messages. A topic answer only stores hasMore and posts
 * MSG_LOAD_TOPICS, after which the grid is read back from TopicDataCenter. The constructor
 * registers with EventBus and the upload observer, which only onDestroy undoes, so the owner must
 * call onDestroy. Upload dialogs pass the user's choice to helper callback classes that are given
 * this page.
 */
package com.dordeno.camdy.page.home;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.component.cdi.CDI;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.HomeTopicEvent;
import com.dordeno.camdy.component.event.UploadingInfoListEvent;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.component.storage.SPrefsKeys;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.model.UploadingInfo;
import com.dordeno.camdy.presenter.topic.TopicPresenter;
import com.dordeno.camdy.share.UploadingHelper;
import com.dordeno.camdy.ui.ViewPagerItemBase;
import com.dordeno.camdy.ui.pulltorefresh.PullToRefreshHeadView;
import com.dordeno.camdy.ui.pulltorefresh.RefreshLoadView;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.jallarix.videoeditor.util.Constants;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Home feed page: the rows of the videos being uploaded over a two-column grid of the home topics
 * (recommended and subscribed), headed by the friends' new videos count. Messages of its
 * SmartHandler: 2 timeline update (obj), 3 reload the topics from the data center.
 */
public class TopicListViewPage extends ViewPagerItemBase
        implements SmartHandler.SmartHandleListener, UploadListViewAdapter.OnBtnClickListener {

    /**
     * handleMessage casts obj of MSG_UPDATE_TIMELINE to FriendDataCenter.UpdateTimeLineInfo, so a
     * sender of that message must put one there.
     */
    private static final int MSG_UPDATE_TIMELINE = 2;
    private static final int MSG_LOAD_TOPICS = 3;
    /**
     * Used both for the grid's span count and for dividing the width among items.
     */
    private static final int COLUMN_NUMBER = 2;
    /** Set by the topic detail screens after a follow change. */
    private static final String KEY_HOME_TOPIC_REFRESH = "flag_home_topic_refresh";

    /**
     * Filled by the CDI injection in the constructor. That injection must come before init,
     * because loadData uses this presenter.
     */
    @Inject
    TopicPresenter topicPresenter;

    SmartHandler mHandler;
    TopicListAdapter topicListAdapter;
    UploadListViewAdapter uploadListAdapter;
    UploadingHelper mUploadingHelper;
    /**
     * Raw list, replaced rather than changed by showStoredTopics; never null after construction.
     */
    List topicList = new ArrayList<TopicInfoMgr.TopicInfo>();
    /**
     * Last value from HomeTopicEvent; passed to the adapter on the next showStoredTopics.
     */
    boolean hasMore = false;
    /**
     * loadData resets this to 1 before requesting the first page.
     */
    int page = 1;
    /**
     * Set true when the non-Wi-Fi dialog opens. While it is true, later upload lists skip the
     * Wi-Fi check.
     */
    boolean uploadPaused = false;

    private PullToRefreshHeadView refreshHeadView;
    private RecyclerView uploadListView;

    public TopicListViewPage(Context context) {
        super(context);
        CDI.singleton().inject(this);
        // Paired with EventBus.unregister in onDestroy.
        EventBus.register(this);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sam_topic_view_page, this, true);
        mHandler = new SmartHandler();
        mHandler.setListener(this);

        uploadListView = (RecyclerView) findViewById(R.id.upload_list_view);
        uploadListView.setLayoutManager(new LinearLayoutManager(getContext()));
        uploadListAdapter = new UploadListViewAdapter(getContext());
        uploadListAdapter.setOnBtnClickListener(this);
        uploadListView.setAdapter(uploadListAdapter);
        mUploadingHelper = new UploadingHelper(getContext());
        // Paired with unregisterUploadObserver in onDestroy.
        mUploadingHelper.registerUploadObserver();

        refreshHeadView = (PullToRefreshHeadView) findViewById(R.id.pull_to_refresh_headview);
        refreshHeadView.setRefreshView(new RefreshLoadView(getContext()));
        refreshHeadView.setOnRefreshListener(new TopicListRefreshListener(this));

        // Two columns share the screen width less 23dp of gaps.
        int itemWidth = (Constants.mScreenSize.width - ComUtil.dpToPixel(getContext(), 23)) / COLUMN_NUMBER;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(COLUMN_NUMBER, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new BottomSpaceDecoration(this));
        // The item width is in pixels and uses integer division. For example, a 1080 px screen at
        // density 3 has 23dp = 69 px of gaps, so each item is (1080 - 69) / 2 = 505 px wide.
        topicListAdapter = new TopicListAdapter(itemWidth);
        topicListAdapter.setItemListener(new TopicListAdapterCallback(this));
        recyclerView.setAdapter(topicListAdapter);
        recyclerView.addOnScrollListener(new TopicListScrollListener(this));

        // The stored list shows at once; the network then refreshes it.
        showStoredTopics();
        // Asks UploadingHelper for the current uploads so the upload rows can fill in on start.
        mUploadingHelper.checkCurUploadState();
        loadData();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_TIMELINE:
                // The header then shows the friends' new-video count from this info.
                topicListAdapter.setHeaderData((FriendDataCenter.UpdateTimeLineInfo) msg.obj);
                topicListAdapter.notifyDataSetChanged();
                break;
            case MSG_LOAD_TOPICS:
                showStoredTopics();
                // Ends the pull-to-refresh spinner once the stored topics are shown, whether the
                // refresh was pulled or not.
                refreshHeadView.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    private void showStoredTopics() {
        List list = TopicDataCenter.getInstance().getDataList(getContext(), TopicDataCenter.TYPE_HOME_TOPIC, null);
        // A null list from the data center becomes an empty list, so the adapter never receives
        // null.
        topicList = list != null ? list : new ArrayList<TopicInfoMgr.TopicInfo>();
        topicListAdapter.setDataList(topicList);
        topicListAdapter.setHasMore(hasMore);
        topicListAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the feed from its first page, with the friends' timeline count.
     */
    final void loadData() {
        page = 1;
        requestTopicList(page);
        fetchTimeLineUpdate();
    }

    final void requestTopicList(int pageNo) {
        topicPresenter.requestHomeTopicList(getContext(), String.valueOf(pageNo));
    }

    final void fetchTimeLineUpdate() {
        // Only registered accounts ask for the timeline count; otherwise the header keeps its
        // current data.
        if (UserInfoMgr.getInstance().isAccountRegister(getContext())) {
            FriendIntentMgr.getTimeLineUpdate(getContext(), new TimeLineUpdateObserver(this));
        }
    }

    /**
     * Answer of the home topics request (TopicPresenter).
     */
    public void onEventMainThread(HomeTopicEvent event) {
        // Stored before the message is posted, so showStoredTopics hands the new value to the
        // adapter.
        hasMore = event.hasMore;
        mHandler.sendEmptyMessage(MSG_LOAD_TOPICS);
    }

    /**
     * The upload rows, from the Task table (UploadingHelper).
     */
    public void onEventMainThread(UploadingInfoListEvent event) {
        List<UploadingInfo> uploadingList = event.uploadingInfoList;
        uploadListAdapter.setDataList(uploadingList);
        uploadListAdapter.notifyDataSetChanged();
        // The upload list is hidden when there are no rows, whether the event carried null or an
        // empty list.
        uploadListView.setVisibility(uploadingList == null || uploadingList.isEmpty() ? View.GONE : View.VISIBLE);
        // Off Wi-Fi with "upload only on Wi-Fi" set, the uploads going on are put to the user once:
        // go on (UploadResumeDialogCallback) or stop them all (UploadStopDialogCallback).
        if (uploadPaused || uploadingList == null || !AppSPrefs.getBoolean(SPrefsKeys.UPLOAD_SWITCH)
                || NetworkCommonUtils.isWifiNetwork(getContext()) == NetworkCommonUtils.CONNECTIVITY_AVALIABLE_WIFI) {
            // Returns without asking when the dialog was already shown, there is no list, the
            // Wi-Fi-only switch is off, or the network is Wi-Fi.
            return;
        }
        for (UploadingInfo info : uploadingList) {
            // Only an entry in one of these two states triggers the dialog. The first match opens
            // one dialog covering the whole list.
            if (info.state == 0 || info.state == 196608) {
                uploadPaused = true;
                new MaterialDialog.Builder(getContext())
                        .title(R.string.vd_str_common_tips)
                        .content(R.string.camdy_str_upload_not_wifi_tips)
                        .positiveText(R.string.camdy_str_ok)
                        .negativeText(R.string.camdy_str_cancel)
                        .onPositive(new UploadResumeDialogCallback(this, uploadingList))
                        .onNegative(new UploadStopDialogCallback(this, uploadingList)).show();
                return;
            }
        }
    }

    /**
     * A finished upload leaves the rows; the feed is asked again a moment later to show the video.
     */
    public void onEventMainThread(UploadListViewAdapter.UploadStateEvent event) {
        // Removes the finished task by its task and publish ids, then requests page 1 through
        // TopicListObserver instead of the presenter.
        mUploadingHelper.cleanUploadTask(event.taskId, event.publishId);
        TopicIntentMgr.getHomeTopics(getContext(), "1", new TopicListObserver(this));
    }

    @Override
    public void onBtnClose(UploadingInfo uploadingInfo) {
        // Only the positive button deletes the upload; cancel just closes the dialog.
        new MaterialDialog.Builder(getContext())
                .title(R.string.vd_str_common_tips)
                .content(R.string.camdy_str_upload_delete_tips)
                .positiveText(R.string.camdy_str_ok)
                .negativeText(R.string.camdy_str_cancel)
                .onPositive(new UploadDeleteCallback(this, uploadingInfo)).show();
    }

    @Override
    public void onBtnRetry(UploadingInfo uploadingInfo) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.vd_str_common_tips)
                .content(R.string.camdy_str_upload_retry_tips)
                .positiveText(R.string.camdy_str_ok)
                .negativeText(R.string.camdy_str_cancel)
                .onPositive(new UploadDialogCallback(this, uploadingInfo)).show();
    }

    @Override
    public void onResume() {
        // The flag is cleared before reloading, so one follow change causes one reload.
        if (AppSPrefs.getBoolean(KEY_HOME_TOPIC_REFRESH)) {
            AppSPrefs.setBoolean(KEY_HOME_TOPIC_REFRESH, false);
            loadData();
        }
        // Runs on every resume, so the upload rows are refreshed each time the page comes back.
        mUploadingHelper.checkCurUploadState();
    }

    /**
     * Intentionally empty: event handling and the upload observer keep running while the page is
     * paused.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's EventBus registration and upload observer, and uninitialises
        // the handler; the page should not be used after this.
        EventBus.unregister(this);
        mUploadingHelper.unregisterUploadObserver();
        mHandler.uninit();
    }
}
