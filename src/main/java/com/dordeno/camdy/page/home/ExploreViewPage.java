/*
 * Builds the explore page, which shows topic categories, banners and two lists of hot and new
 * topics. Data reaches the views along two paths: cached lists from TopicDataCenter are read at
 * start-up, and network requests are sent through TopicIntentMgr and BannerIntentMgr with
 * observers that get this page. Messages queued on mHandler are all routed to handleMessage, which
 * fills the lists and clears the pull-to-refresh spinner. A timestamp stored in AppSPrefs limits
 * automatic network reloads, and onDestroy releases the two image workers created in init.
 */
package com.dordeno.camdy.page.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.ImageWorkerUtils;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.data.topic.TopicCategorysInfoMgr;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.util.DateUtil;
import com.dordeno.camdy.ui.ViewPagerItemBase;
import com.dordeno.camdy.ui.pulltorefresh.PullToRefreshHeadView;
import com.dordeno.camdy.ui.pulltorefresh.RefreshLoadView;
import com.dordeno.socialframework.productservice.banner.BannerIntentMgr;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.videoeditor.util.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ExploreViewPage extends ViewPagerItemBase implements
        SmartHandler.SmartHandleListener {

    /**
     * Message codes for handleMessage; each case there is chosen by comparing msg.what with these
     * values.
     */
    private static final int MSG_NONE = 0;
    private final int MSG_CATEGORIES = MSG_NONE + 1;
    private final int MSG_HOT_TOPICS = MSG_NONE + 2;
    private final int MSG_NEW_TOPICS = MSG_NONE + 3;
    private final int MSG_BANNERS = MSG_NONE + 4;
    /**
     * AppSPrefs key holding the time of the last network reload; loadCategories writes it and
     * loadData reads it.
     */
    private static final String LOAD_FLAG_KEY = "load_flag";
    private static final int MSG_RELOAD = 3;

    /**
     * Both topic lists are reused across updates: handleMessage clears and refills them, then
     * hands the same instance to its list view.
     */
    private List<TopicInfoMgr.TopicInfo> mHotTopicList = new ArrayList<TopicInfoMgr
            .TopicInfo>();
    private List<TopicInfoMgr.TopicInfo> mNewTopicList = new ArrayList<TopicInfoMgr
            .TopicInfo>();
    private List<TopicCategorysInfoMgr.TopicCategorysInfo> mCategoryList;
    ExploreHeadView mHeadView;
    private ExploreListView mHotTopicListView;
    private ExploreListView mNewTopicListView;

    private PullToRefreshHeadView mRefreshHeadView;

    SmartHandler mHandler;
    private ImageFetcherWithListener mVideoThumbImageWorker;
    private ImageFetcherWithListener mImageWorker;

    public ExploreViewPage(Context context) {
        super(context);
        init();
    }

    /**
     * The topic cases read their list from msg.obj, so they rely on the sender having put a topic
     * list there. The categories case ignores msg.obj and rereads the cached categories from
     * TopicDataCenter.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CATEGORIES:
                Bundle bundle = new Bundle();
                bundle.putString("model", "0");

                // Data type 1 with model "0" selects the category list in TopicDataCenter; the
                // result goes straight to the head view, null included.
                mCategoryList = (List<TopicCategorysInfoMgr.TopicCategorysInfo>)
                        TopicDataCenter.getInstance().getDataList(getContext(),
                                1, bundle);
                mHeadView.setDataList(mCategoryList);
                break;
            case MSG_HOT_TOPICS:
                List<TopicInfoMgr.TopicInfo> lsResult = (List<TopicInfoMgr
                        .TopicInfo>) msg.obj;
                mHotTopicList.clear();
                // Keeps at most the first five topics: a result of 3 gives 3 rows, a result of 8
                // gives 5.
                for (int i = 0; i < 5; i++) {
                    if (i < lsResult.size()) {
                        mHotTopicList.add(lsResult.get(i));
                    }
                }
                mHotTopicListView.setDatalist(mHotTopicList);
                // Either topic list arriving ends the refresh animation started in loadData.
                mRefreshHeadView.setRefreshing(false);
                break;
            case MSG_NEW_TOPICS:
                List<TopicInfoMgr.TopicInfo> lsNewTopics = (List<TopicInfoMgr
                        .TopicInfo>) msg.obj;
                mNewTopicList.clear();
                for (int i = 0; i < 5; i++) {
                    if (i < lsNewTopics.size()) {
                        mNewTopicList.add(lsNewTopics.get(i));
                    }

                }
                mNewTopicListView.setDatalist(mNewTopicList);
                mRefreshHeadView.setRefreshing(false);
                break;
            case MSG_BANNERS:
                // The banner request is sent from here rather than directly, so it goes out 600 ms
                // after the other loads in loadData.
                loadBanners();

                break;
            default:
                break;
        }

    }

    /**
     * Inflates the layout into this view, so the findViewById calls below only work after the
     * inflate.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sam_explore_view_page, this, true);

        mHandler = new SmartHandler();
        mHandler.setListener(this);

        MSize minSize = new MSize();

        // Thumbnail size for three columns: with a 1080 px screen and 26 dp equal to 78 px, width
        // is (1080 - 78) / 3 = 334 and height is 334 * 3 / 2 = 501.
        minSize.width = (Constants.mScreenSize.width - ComUtil.dpToPixel
                (getContext(), 26)) / 3;
        minSize.height = minSize.width * 3 / 2;

        mVideoThumbImageWorker = ImageWorkerUtils.createTopicThumbImageWorker(getContext(),
                minSize.width, minSize.height);
        mVideoThumbImageWorker.setErrorImage(R.drawable.sam_video_defult);
        mVideoThumbImageWorker.setLoadingImage(R.drawable.sam_video_defult);

        mImageWorker = ImageWorkerUtils.createImageWorker(getContext(), minSize.width, minSize.height);

        RefreshLoadView refreshView = new RefreshLoadView(getContext());
        mRefreshHeadView = (PullToRefreshHeadView) findViewById(R.id.pull_to_refresh_headview);
        mRefreshHeadView.setOnRefreshListener(new ExploreRefreshListener(this));
        mRefreshHeadView.setRefreshView(refreshView);


        mHeadView = (ExploreHeadView) findViewById(R.id.exploreheadview);

        mHotTopicListView = (ExploreListView) findViewById(R.id
                .hottopiclistview);

        mNewTopicListView = (ExploreListView) findViewById(R.id
                .newtopiclistview);

        // Types 1 and 2 tell the two list views apart as the hot list and the new list.
        mHotTopicListView.setType(1);
        mNewTopicListView.setType(2);

        // Must run last, because it uses mHandler, mHeadView and mRefreshHeadView, which are set
        // above.
        initData();
    }

    /**
     * Shows cached data first: categories are queued, and the new and hot lists are queued only
     * when the cache holds at least one item. loadData then decides whether to fetch fresh data
     * from the network.
     */
    private void initData() {
        mHandler.sendEmptyMessage(MSG_CATEGORIES);


        List<TopicInfoMgr.TopicInfo> lsNewTopics = (List<TopicInfoMgr
                .TopicInfo>) TopicDataCenter.getInstance().getDataList(getContext(),
                7, null);
        if (lsNewTopics != null && lsNewTopics.size() > 0) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_NEW_TOPICS,
                    lsNewTopics));
        }

        List<TopicInfoMgr.TopicInfo> lsResult = (List<TopicInfoMgr.TopicInfo>)
                TopicDataCenter.getInstance().getDataList(getContext(),
                        6, null);

        if (lsResult != null && lsResult.size() > 0) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_HOT_TOPICS,
                    lsResult));
        }
        mHeadView.setBannerData();

        loadData();
    }

    /**
     * compareTimeByNow compares the stored time with now against a window of 7,200,000 ms. When a
     * reload is due it starts the spinner, fires all requests and logs the refresh as "auto".
     */
    final void loadData() {
        long ltime = AppSPrefs.getLong(LOAD_FLAG_KEY);
        // reload at most every two hours
        boolean isNeedLoadData = DateUtil.compareTimeByNow(
                ltime, 7200000L);
        if (isNeedLoadData) {
            mRefreshHeadView.setRefreshing(true);
            loadHotTopics();
            loadNewTopics();
            loadCategories();
            mHandler.sendEmptyMessageDelayed(MSG_BANNERS, 600);
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", "auto");
            UserBehaviorLog.onKVObject(getContext(), "Square_Refresh", map);
        }
    }

    @Override
    public void onResume() {
        // A new Handler is made on each resume and runs ExploreLoadDataTask one second later.
        Handler autoTimerHandler = new Handler();
        autoTimerHandler.postDelayed(new ExploreLoadDataTask(this), 1000);

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Setting each worker to null after release means a second onDestroy skips it.
        if (mVideoThumbImageWorker != null) {
            mVideoThumbImageWorker.release();
            mVideoThumbImageWorker = null;
        }
        if (mImageWorker != null) {
            mImageWorker.release();
            mImageWorker = null;
        }
    }

    final void loadHotTopics() {
        TopicIntentMgr.getHotTopic(getContext(), "1", new HotTopicObserver(this));
    }

    final void loadNewTopics() {
        TopicIntentMgr.getNewTopic(getContext(), "1",
                new NewTopicObserver(this));
    }

    final void loadCategories() {
        // The reload time is saved when the request is sent, not when it succeeds, so a failed
        // request still holds off the next automatic reload for the whole window.
        AppSPrefs.putLong(LOAD_FLAG_KEY, new java.util.Date().getTime());
        TopicIntentMgr.getClasses(getContext(), "0", new
                ExploreNotifyObserver(this));
    }

    final void loadBanners() {
        BannerIntentMgr.getAll(getContext(), "0", new BannerDataObserver(this));
    }
}
