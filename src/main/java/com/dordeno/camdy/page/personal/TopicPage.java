/*
 * Shows a user's topics in a two-column staggered grid, or an empty view when there is nothing to
 * show or a privacy setting hides the topics. The constructor creates the SmartHandler before
 * calling init, which builds the grid and posts message 1. setData records the user and requests
 * the first page of 20 topics. Message 1 reads two cached lists from TopicDataCenter and chooses
 * between grid and empty view using studioUid, isFriends and userInfo.permitType. It retries
 * loadUserInfo at most three times and unbinds the entries of the second list. Message 2 posts
 * UpdateExtendEvent, and message 3 reloads extended info.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.common.event.CleanUIEvent;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.UpdateExtendEvent;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.ui.ViewPagerItemBase;
import com.dordeno.camdy.utils.XYScreenUtils;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.socialframework.productservice.video.VideoIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.ArrayList;
import java.util.List;

public class TopicPage extends ViewPagerItemBase implements SmartHandler.SmartHandleListener {

	private final static int COLUMN_NUMBER = 2;

	private RecyclerView recyclerView;
	private View mEmptyView;
	private ImageView emptyImage;
	TopicPageAdapter adapter;
	/**
	 * When this equals userId, handleMessage skips all privacy handling and shows the data as
	 * loaded.
	 */
	String studioUid = "";
	String userId = "";
	private UserInfoMgr.UserInfo userInfo;
	/**
	 * setData resets this to 1 before each first-page request.
	 */
	int page = 1;
	private int count = 0;// attempts to load the user info

	boolean hasMore = false;
	private boolean isFriends = false;
	private List<TopicInfoMgr.TopicInfo> topicList = new ArrayList<>();

	Context mContext;
	SmartHandler mHandler;

	/**
	 * Compared with userInfo.permitType in handleMessage; a permitType matching none of these
	 * three leaves the visibility as first set.
	 */
	private static final int PERMIT_PUBLIC = 1;

	private static final int PERMIT_STRANGER_LIMITED = 2;

	private static final int PERMIT_FRIENDS_ONLY = 3;

	public TopicPage(Context context) {
		super(context);
		EventBus.register(this);
		this.mContext = context;
		// The handler must exist before init runs, because init posts message 1 to it.
		mHandler = new SmartHandler();
		mHandler.setListener(this);
		init();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Message 1 first sets visibility from the data alone, then the privacy checks below
			// may override it for another user's page.
			case 1:
				Bundle bundle = new Bundle();
				bundle.putString("userId", userId);
				List<TopicInfoMgr.TopicInfo> dataList = (List<TopicInfoMgr.TopicInfo>) TopicDataCenter.getInstance()
						.getDataList(mContext, 9, bundle);
				if (dataList != null && dataList.size() > 0) {
					adapter.setDataList(dataList);
					adapter.setHasMore(hasMore);
					adapter.notifyDataSetChanged();
					recyclerView.setVisibility(View.VISIBLE);
					mEmptyView.setVisibility(View.GONE);
				} else {
					// An empty result also clears the grid's child views before hiding it.
					recyclerView.removeAllViews();
					recyclerView.setVisibility(View.GONE);
					mEmptyView.setVisibility(View.VISIBLE);
				}
				if (!userId.equals(studioUid)) {
					// The outcome for a stranger depends on the permit type; while userInfo is
					// still null, the user info is requested instead.
					if(!isFriends) {
						if (userInfo != null) {
							if (userInfo.permitType == PERMIT_PUBLIC) {
								if (dataList != null && dataList.size() > 0) {
									recyclerView.setVisibility(View.VISIBLE);
									mEmptyView.setVisibility(View.GONE);
								} else {
									recyclerView.setVisibility(View.GONE);
									mEmptyView.setVisibility(View.VISIBLE);
									emptyImage
											.setImageDrawable(getResources().getDrawable(R.drawable.currency_icon_defaultphoto_other_topic));
								}
							} else if (userInfo.permitType == PERMIT_STRANGER_LIMITED) {
							} else if (userInfo.permitType == PERMIT_FRIENDS_ONLY) {
								// Friends-only: even when topics exist, the grid stays hidden and
								// the privacy image is shown.
								if (dataList != null && dataList.size() > 0) {
									recyclerView.setVisibility(View.GONE);
									mEmptyView.setVisibility(View.VISIBLE);
									emptyImage
											.setImageDrawable(getResources().getDrawable(R.drawable.currency_icon_defaultphoto_other_privacy));
								} else {
									recyclerView.setVisibility(View.GONE);
									mEmptyView.setVisibility(View.VISIBLE);
									emptyImage
											.setImageDrawable(getResources().getDrawable(R.drawable.currency_icon_defaultphoto_other_topic));
								}
							}
						} else {
							// count goes 0, 1, 2, so at most three info requests are sent across
							// repeated message 1 runs.
							if (count < 3) {
								loadUserInfo(userId);
								count++;
							}
						}
					}else{
						// For friends only the empty image is chosen; the visibility set from the
						// data above still holds.
						if (dataList == null || dataList.size() == 0) {
							emptyImage
									.setImageDrawable(getResources().getDrawable(R.drawable.currency_icon_defaultphoto_other_topic));
						}
					}
				}

				// A second list from the same bundle; each non-null entry is unbound by its id.
				List<TopicInfoMgr.TopicInfo> dataRemoveList = (List<TopicInfoMgr.TopicInfo>) TopicDataCenter.getInstance()
						.getDataList(mContext, 14, bundle);
				if (dataRemoveList != null && dataRemoveList.size() > 0) {
				    for (TopicInfoMgr.TopicInfo topicInfo: dataRemoveList) {
						if (topicInfo != null) {
							VideoIntentMgr.userUnbind(getContext(), String.valueOf(topicInfo.id), null);
						}
					}
					// Sent only when something was unbound; after 500 ms, message 2 posts
					// UpdateExtendEvent.
					mHandler.sendEmptyMessageDelayed(2, 500);
				}
				break;
			case 2:
				EventBus.post(new UpdateExtendEvent());
				break;
			case 3:
				loadExtendInfo(userId);
				break;
			default:
				break;
		}
	}

	public void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.sam_recycleview, this, true);

        studioUid = UserInfoMgr.getInstance().getStudioUID(mContext);
		// Each card takes half of the screen width after 23 dp is removed; on a 1080 px screen
		// where dpToPixel returns 69, this gives (1080 - 69) / 2 = 505 with integer division.
		final int cover_width = (XYScreenUtils.getScreenWidth(mContext) - ComUtil.dpToPixel(getContext(), 17 + 6)) / 2;
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mEmptyView = (View) findViewById(R.id.empty_view);
		emptyImage = (ImageView) findViewById(R.id.empty_image);

		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(COLUMN_NUMBER,
				StaggeredGridLayoutManager.VERTICAL);

		recyclerView.setLayoutManager(layoutManager);

		SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration();

		recyclerView.addItemDecoration(spacesItemDecoration);

		adapter = new TopicPageAdapter(cover_width);
		recyclerView.setAdapter(adapter);

		adapter.setItemListener(new TopicItemClickListener(this));

		recyclerView.setOnScrollListener(new TopicScrollListener(this));
        // init is public; this guard skips the post whenever no handler has been set.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(1);
        }
	}

    /**
     * Reads cached info for the current userId, so calling this before setData looks up the empty
     * default id.
     */
    public void setIsFriends(boolean isFriends) {
        this.isFriends = isFriends;
        userInfo = UserInfoMgr.getInstance().getUserInfo(mContext, userId);
    }

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	public void onEventMainThread(CleanUIEvent event) {
	}

	@Override
	public void onDestroy() {
		EventBus.unregister(this);
	}

	public void setData(String userId) {
		// An empty id is ignored and leaves the previous user's state in place.
		if (!TextUtils.isEmpty(userId)) {
			page = 1;
            studioUid = UserInfoMgr.getInstance().getStudioUID(mContext);
			this.userId = userId;
            userInfo = UserInfoMgr.getInstance().getUserInfo(mContext, userId);
			TopicIntentMgr.getUserTopic(mContext, userId, String.valueOf(page),
					"20", new TopicLoadObserver(this));
		}
	}

	private void loadUserInfo(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			// An empty id sends no request.
			UserIntentMgr.getInfo(mContext, userId, new TopicRefreshObserver(this));
		}
	}

	private void loadExtendInfo(String userId) {
		UserIntentMgr.getExtendInfo(mContext, userId, new TopicReloadObserver(this));
	}

	public class SpacesItemDecoration extends
			RecyclerView.ItemDecoration {
		@Override
		public void getItemOffsets(Rect outRect, View view,
								   RecyclerView parent, RecyclerView.State state) {
			// Position 0 and even positions get a 10 dp left inset, odd positions get none, and
			// every item gets 10 dp on top and 5 dp below.
			int itemHParamDivider = ComUtil.dpToPixel(getContext(), 8);
			int itemVTParam = ComUtil.dpToPixel(getContext(), 10);
			int itemVBParam = ComUtil.dpToPixel(getContext(), 5);
			int itemHLParam = ComUtil.dpToPixel(getContext(), 10);
			if (parent.getChildAdapterPosition(view) == 0) {
				outRect.left = itemHLParam;
				outRect.right = 0;
				outRect.top = itemVTParam;
				outRect.bottom = itemVBParam;
			} else if (parent.getChildAdapterPosition(view) % 2 != 0) {
				outRect.left = 0;
				outRect.right = 0;
				outRect.top = itemVTParam;
				outRect.bottom = itemVBParam;
			} else {
				outRect.left = itemHLParam;
				outRect.right = 0;
				outRect.top = itemVTParam;
				outRect.bottom = itemVBParam;
			}
		}
	}
}
