/*
 * Shows one user's videos as a three-column staggered grid page and switches between the list and
 * an empty-state image. The constructor builds a SmartHandler and runs init, which sets up the
 * RecyclerView, adapter and listeners and queues a load message. setData, which can only run after
 * construction, picks either the signed-in account's list or another user's and requests page 1
 * from VideoIntentMgr through an observer. handleMessage reads the cached list for that user from
 * VideoDataCenter and passes it to updateList, which swaps the adapter's data and toggles the
 * empty view. For other users who are not friends, the profile's permitType then decides what is
 * shown, and a missing profile is requested again up to three times.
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

import com.bumptech.glide.Glide;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.common.event.CleanUIEvent;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.data.video.VideoDataCenter;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.ui.ViewPagerItemBase;
import com.dordeno.camdy.utils.XYScreenUtils;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.socialframework.productservice.video.VideoIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.ArrayList;
import java.util.List;

public class VideoPage extends ViewPagerItemBase implements SmartHandler.SmartHandleListener {
    /**
     * Message codes read by handleMessage: 2 loads another user's cached list and applies the
     * privacy rules, 1 loads the signed-in account's list, and 3 is matched as a bare literal and
     * requests extended info.
     */
    private static final int MSG_LOAD_OTHER = 2;
    private static final int MSG_LOAD_SELF = 1;
    /**
     * Keep it equal to GRID_COLUMNS: it sets each item's width as a share of the screen, while
     * GRID_COLUMNS sets how many columns the layout makes and the decoration's modulus.
     */
    private static final int COLUMN_NUMBER = 3;
    private RecyclerView recyclerView;
    private View mEmptyView;
    private ImageView emptyImage;
    private static final int GRID_COLUMNS = 3;

    Context mContext;
    /**
     * mUid is the signed-in studio account and uid the profile being shown; both start empty, so
     * init's equality check is true until setData runs.
     */
    String mUid = "";
    String uid = "";
    /**
     * updateList treats 1 as a fresh list and any other value as a later page; this class only
     * reads it.
     */
    int page = 1;
    /**
     * Counts profile requests made from MSG_LOAD_OTHER; it is capped at 3 and never reset here, so
     * the cap holds for the page's whole life.
     */
    private int count = 0;
    SmartHandler mHandler;
    VideoPageAdapter adapter;
    /**
     * Copied into the adapter on every updateList to pick the footer state; this class only reads
     * it.
     */
    boolean hasMore = false;
    private boolean isFriends = false;
    private UserInfoMgr.UserInfo userInfo;
    private boolean displayHeader;

    /**
     * Replaced rather than appended to by updateList, and becomes null when the data center
     * returns null.
     */
    private List<VideoInfo> videoInfoList = new ArrayList<>();

    public VideoPage(Context context, boolean displayHeader) {
        super(context);
        mContext = context;
        // The handler is created before init runs, so init's null check passes and the first load
        // message is queued.
        mHandler = new SmartHandler();
        mHandler.setListener(this);
        this.displayHeader = displayHeader;
        init();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_SELF:
                Bundle bundle1 = new Bundle();
                bundle1.putString("userId", mUid);
                // Type 2 with the account's own uid selects the self list; the unchecked cast
                // assumes the stored value is a list of VideoInfo.
                List<VideoInfo> result1 = (List<VideoInfo>) VideoDataCenter.getInstance().getDataList(mContext, 2, bundle1);
                updateList(result1);
                break;
            case MSG_LOAD_OTHER:
                final Bundle bundle2 = new Bundle();
                bundle2.putString("userId", uid);
                List<VideoInfo> result2 = (List<VideoInfo>) VideoDataCenter.getInstance().getDataList(mContext, 3, bundle2);
                updateList(result2);
                // Friends skip the permitType check, so the visibility chosen by updateList
                // stands.
                if (!isFriends) {
                    if (userInfo != null) {
                        // permitType 1 follows whether videos came back, but an empty result shows
                        // the other-user no-works image.
                        if (userInfo.permitType == 1) {
                            if (result2 != null && result2.size() > 0) {
                                recyclerView.setVisibility(VISIBLE);
                                mEmptyView.setVisibility(GONE);
                            } else {
                                recyclerView.setVisibility(GONE);
                                mEmptyView.setVisibility(VISIBLE);
                                emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.currency_icon_defaultphoto_other_works));
                            }
                        } else if (userInfo.permitType == 2) {

                        } else if (userInfo.permitType == 3) {
                            // permitType 3 hides the list even when videos came back; the privacy
                            // image is shown only when there were videos, otherwise the no-works
                            // image.
                            if (result2 != null && result2.size() > 0) {
                                recyclerView.setVisibility(GONE);
                                mEmptyView.setVisibility(VISIBLE);
                                emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.currency_icon_defaultphoto_other_privacy));
                            } else {
                                recyclerView.setVisibility(GONE);
                                mEmptyView.setVisibility(VISIBLE);
                                emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.currency_icon_defaultphoto_other_works));
                            }
                        }
                    } else {
                        // No profile is known yet, so it is requested again; count limits this to
                        // three requests across all MSG_LOAD_OTHER messages.
                        if (count < 3) {
                            loadUserInfo(uid);
                            count++;
                        }
                    }
                }
                break;
            case 3:
                loadExtendInfo(uid);
                break;
        }
    }

    /**
     * Registered with EventBus in init and unregistered in onDestroy; receiving a CleanUIEvent
     * changes nothing.
     */
    public void onEventMainThread(CleanUIEvent clickEvent) {
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sam_recycleview, this, true);
        EventBus.register(this);
        // Each cell gets a third of the screen width less 20dp: on a 1080px screen at density 3
        // that is (1080 - 60) / 3 = 340px, and the adapter makes it 510px tall.
        int itemWidth = (XYScreenUtils.getScreenWidth(mContext) - ComUtil.dpToPixel(getContext(), 20)) / COLUMN_NUMBER;
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mEmptyView = findViewById(R.id.empty_view);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(GRID_COLUMNS, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new VideoPageAdapter(itemWidth, displayHeader);
        recyclerView.setAdapter(adapter);
        // The footer starts in the no-more state until a load result passes hasMore.
        adapter.setHasMore(false);
        recyclerView.addItemDecoration(new SpacesItemDecoration());
        adapter.setItemListener(new VideoItemClickListener(this));
        recyclerView.setOnScrollListener(new VideoScrollListener(this));

        if (mHandler != null) {
            // When called from the constructor, both ids are still empty and equal, so this queues
            // the self-list message.
            if (uid.equals(mUid)) {
                mHandler.sendEmptyMessage(MSG_LOAD_SELF);
            } else {
                mHandler.sendEmptyMessage(MSG_LOAD_OTHER);
            }
        }
        Glide.get(getContext()).clearMemory();

    }

    /**
     * Page 1 replaces the list and shows it, or for a null or empty result clears the recycler's
     * views and shows the empty view. A later page also replaces the whole list, then scrolls to
     * the old size: with 20 old items the target is index 20, the first new item when infoList
     * keeps the old ones first.
     */
    private void updateList(List<VideoInfo> infoList) {
        if (page == 1) {
            videoInfoList = infoList;
            adapter.setDataList(videoInfoList);
            if (videoInfoList != null && videoInfoList.size() > 0) {
                recyclerView.setVisibility(VISIBLE);
                mEmptyView.setVisibility(GONE);
            } else {
                recyclerView.removeAllViews();
                recyclerView.setVisibility(GONE);
                mEmptyView.setVisibility(VISIBLE);
            }
        } else {
            // The size is read before the field is replaced, so the previous list must be non-null
            // here.
            final int oldSize = videoInfoList.size();
            videoInfoList = infoList;
            adapter.setDataList(videoInfoList);
            recyclerView.smoothScrollToPosition(oldSize);
        }
        // The footer follows hasMore on every update, and notifyDataSetChanged rebinds all rows,
        // the footer included.
        adapter.setHasMore(hasMore);
        adapter.notifyDataSetChanged();
    }

    private void loadUserInfo(String uid) {
        // An empty uid sends no request, so retries from handleMessage do nothing before setData
        // sets uid.
        if (!TextUtils.isEmpty(uid)) {
            UserIntentMgr.getInfo(mContext, uid, new VideoRefreshObserver(this));
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Balances the register in init, so EventBus drops this view.
        EventBus.unregister(this);
    }


    public void setData(String uid) {
        // uid must be non-null, since equals is called on it. mUid is read again from UserInfoMgr
        // on each call. For another user the profile is read from UserInfoMgr first; if that is
        // null, MSG_LOAD_OTHER requests it.
        mUid = UserInfoMgr.getInstance().getStudioUID(mContext);
        this.uid = uid;
        if (uid.equals(mUid)) {
            loadSelfVideos(1);
        } else {
            userInfo = UserInfoMgr.getInstance().getUserInfo(mContext, uid);
            loadOtherVideos(1);
        }
    }

    public void setIsFriends(boolean isFriends) {
        this.isFriends = isFriends;
        // The profile is looked up for the current uid, so this should follow setData; before that
        // uid is empty.
        userInfo = UserInfoMgr.getInstance().getUserInfo(mContext, uid);
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int spacing = ComUtil.dpToPixel(getContext(), 10);

            int top = ComUtil.dpFloatToPixel(getContext(), 2.5f);
            int bottom = ComUtil.dpFloatToPixel(getContext(), 2.5f);
            int left = ComUtil.dpToPixel(getContext(), 8);
            // The column is taken as position modulo 3: only the first gets an 8dp left inset, and
            // all get 2.5dp above and below. NO_POSITION (-1) gives -1 in Java and matches no
            // branch, so RecyclerView's zeroed rect is kept.
            int position = parent.getChildAdapterPosition(view);
            if (position % GRID_COLUMNS == 0) {
                outRect.left = left;
                outRect.right = 0;
                outRect.top = top;
                outRect.bottom = bottom;
            } else if (position % GRID_COLUMNS == 1) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = top;
                outRect.bottom = bottom;
            } else if (position % GRID_COLUMNS == 2) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = top;
                outRect.bottom = bottom;
            }
        }
    }


    final void loadSelfVideos(int page) {
        // Requests one page of 20 for the signed-in account; the result arrives through a
        // VideoLoadObserver that holds this page.
        VideoIntentMgr.getSelfVideo(mContext, page, "20", new VideoLoadObserver(this));
    }

    final void loadOtherVideos(int page) {
        // Uses the shown uid, so setData sets it before calling this.
        VideoIntentMgr.getOtherVideo(mContext, uid, page, "20", new VideoPagedLoadObserver(this));
    }


    private void loadExtendInfo(String userId) {
        // Reached from message code 3; the result goes to a VideoReloadObserver that holds this
        // page.
        UserIntentMgr.getExtendInfo(mContext, userId, new VideoReloadObserver(this));
    }

}
