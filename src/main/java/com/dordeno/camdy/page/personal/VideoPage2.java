/*
 * Shows one user's videos as a fixed three-column grid with a load-more adapter and switches
 * between the list and an empty-state image. The constructor creates a SmartHandler and runs init,
 * which builds the grid, the adapter over the initial videoInfoList and the listeners, and queues
 * a load message. setData resets page to 1 and requests the first page for the signed-in account
 * or another user through VideoIntentMgr. handleMessage closes the adapter's loading state, reads
 * the cached list from VideoDataCenter and hands it to updateList, which passes the list to the
 * adapter. For non-friends the profile's permitType then chooses between list and placeholder, and
 * a missing profile is requested again up to three times.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class VideoPage2 extends ViewPagerItemBase implements SmartHandler.SmartHandleListener {
    /**
     * Message codes read by handleMessage: 1 for the signed-in account's list, 2 for another
     * user's list plus privacy rules; 3 is matched as a bare literal and requests extended info.
     */
    private static final int MSG_LOAD_OTHER = 2;
    private static final int MSG_LOAD_SELF = 1;
    /**
     * Sizes each cell as a third of the usable width; keep it equal to GRID_COLUMNS, which sets
     * the grid's span count and the decoration's modulus.
     */
    private static final int COLUMN_NUMBER = 3;
    private RecyclerView recyclerView;
    private View mEmptyView;
    private ImageView emptyImage;
    private static final int GRID_COLUMNS = 3;

    Context mContext;
    /**
     * Both ids start empty, so init's equality check is true until setData fills them.
     */
    String mUid = "";
    String uid = "";
    /**
     * setData sets it back to 1; updateList treats 1 as a fresh list and any other value as a
     * later page.
     */
    int page = 1;
    /**
     * Counts profile requests made from MSG_LOAD_OTHER, capped at 3 and never reset here.
     */
    private int count = 0;
    SmartHandler mHandler;
    VideoPageAdapter2 adapter;
    /**
     * Read only in the MSG_LOAD_SELF branch.
     */
    boolean hasMore = false;
    private boolean isFriends = false;
    private UserInfoMgr.UserInfo userInfo;
    private boolean displayHeader;

    /**
     * The initial empty list goes to the adapter in init. Later lists reach it only through
     * adapter.setData in updateList, because assigning this field does not change a reference the
     * adapter already holds.
     */
    public List<VideoInfo> videoInfoList = new ArrayList<>();

    public VideoPage2(Context context, boolean displayHeader) {
        super(context);
        mContext = context;
        // Created before init, so init's null check passes and a load message is queued.
        mHandler = new SmartHandler();
        mHandler.setListener(this);
        this.displayHeader = displayHeader;
        init();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_SELF:
                // Closed on every self-list message so the next page can be requested; when
                // hasMore is false it is closed a second time.
                adapter.setLoadingComplete();
                if (!hasMore) {
                    adapter.setLoadingComplete();
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("userId", mUid);
                // Type 2 with the account's own uid selects the self list; the unchecked cast
                // assumes the stored value is a list of VideoInfo.
                List<VideoInfo> result1 = (List<VideoInfo>) VideoDataCenter.getInstance().getDataList(mContext, 2, bundle1);
                updateList(result1);
                break;
            case MSG_LOAD_OTHER:
                // As for the self list, the loading state is closed so the next page can load. A
                // failed read (e.g. a guest's) leaves no list to close it on.
                if (videoInfoList != null) {
                    adapter.setLoadingComplete();
                }
                final Bundle bundle2 = new Bundle();
                bundle2.putString("userId", uid);
                List<VideoInfo> result2 = (List<VideoInfo>) VideoDataCenter.getInstance().getDataList(mContext, 3, bundle2);
                updateList(result2);
                // For friends the visibility chosen by updateList stands.
                if (!isFriends) {
                    if (userInfo != null) {
                        if (userInfo.permitType == 1) {
                            // permitType 1 shows the list only when videos came back; otherwise
                            // the no-works image.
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
                            // permitType 3 hides the list even when videos came back, picking the
                            // privacy image in that case and the no-works image otherwise.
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
                        // With no profile yet, another request is sent, at most three in the
                        // page's life.
                        if (count < 3) {
                            loadUserInfo(uid);
                            count++;
                        }
                    }
                }
                break;
            case 3:
                // Fetches extended info for the shown user.
                loadExtendInfo(uid);
                break;
        }
    }

    /**
     * Registered in init and unregistered in onDestroy; a received CleanUIEvent changes nothing.
     */
    public void onEventMainThread(CleanUIEvent clickEvent) {
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sam_recycleview, this, true);
        EventBus.register(this);
        int itemWidth = (XYScreenUtils.getScreenWidth(mContext) - ComUtil.dpToPixel(getContext(), 20)) / COLUMN_NUMBER;
        // Cells use a 2:3 ratio: on a 1080px screen at density 3, (1080 - 60) / 3 = 340px wide and
        // 340 * 3 / 2 = 510px tall; integer division drops remainders. The 20dp matches the
        // decoration's four 5dp gaps.
        int itemHeight = itemWidth * 3 / 2;

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mEmptyView = findViewById(R.id.empty_view);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        GridLayoutManager manager = new GridLayoutManager(mContext, GRID_COLUMNS);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the recycler and the current empty list; load-more and clicks are wired
        // through listeners that hold this page.
        adapter = new VideoPageAdapter2(mContext, recyclerView, videoInfoList, itemWidth, itemHeight);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration());

        adapter.setOnLoadingListener(new VideoLoadingListener(this));
        adapter.setOnItemClickListener(new VideoItemClickHandler(this));
        recyclerView.setOnScrollListener(new VideoPageScrollListener(this));

        if (mHandler != null) {
            // From the constructor both ids are still empty and equal, so this queues the
            // self-list message.
            if (uid.equals(mUid)) {
                mHandler.sendEmptyMessage(MSG_LOAD_SELF);
            } else {
                mHandler.sendEmptyMessage(MSG_LOAD_OTHER);
            }
        }
        Glide.get(getContext()).clearMemory();

    }

    /**
     * Page 1 replaces the list and shows it, or for null or empty clears the recycler's views and
     * shows the empty view. Later pages leave the empty view alone and scroll to the previous
     * size, for example index 20 after 20 old items.
     */
    private void updateList(List<VideoInfo> infoList) {
        if (page == 1) {
            videoInfoList = infoList;
            if (videoInfoList != null && videoInfoList.size() > 0) {
                recyclerView.setVisibility(VISIBLE);
                mEmptyView.setVisibility(GONE);
            } else {
                recyclerView.removeAllViews();
                recyclerView.setVisibility(GONE);
                mEmptyView.setVisibility(VISIBLE);
            }
        } else {
            // Read before the field is replaced, so the previous list must be non-null here.
            final int oldSize = videoInfoList.size();
            videoInfoList = infoList;
            recyclerView.smoothScrollToPosition(oldSize);
        }
        // Both branches feed the adapter here, null included, then rebind every row.
        adapter.setData(videoInfoList);
        adapter.notifyDataSetChanged();
    }

    private void loadUserInfo(String uid) {
        // An empty uid sends nothing, so retries before setData cost no request.
        if (!TextUtils.isEmpty(uid)) {
            UserIntentMgr.getInfo(mContext, uid, new VideoPageRefreshObserver(this));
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
        // uid must be non-null, since equals is called on it; mUid is read again on each call.
        mUid = UserInfoMgr.getInstance().getStudioUID(mContext);
        this.uid = uid;
        if (uid.equals(mUid)) {
            page = 1;
            loadSelfVideos(page);
        } else {
            page = 1;
            // If UserInfoMgr returns null here, the MSG_LOAD_OTHER branch requests the profile.
            userInfo = UserInfoMgr.getInstance().getUserInfo(mContext, uid);
            loadOtherVideos(page);
        }
    }

    public void setIsFriends(boolean isFriends) {
        this.isFriends = isFriends;
        // The profile is looked up for the current uid, so this should follow setData.
        userInfo = UserInfoMgr.getInstance().getUserInfo(mContext, uid);
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int spacing = ComUtil.dpToPixel(getContext(), 10);

            int top = ComUtil.dpFloatToPixel(getContext(), 2.5f);
            int bottom = ComUtil.dpFloatToPixel(getContext(), 2.5f);
            int left = ComUtil.dpToPixel(getContext(), 5);
            // Every column gets a 5dp left inset and the third also a 5dp right one, so a row has
            // four 5dp gaps adding up to the 20dp init subtracts. NO_POSITION (-1) matches no
            // branch, so the rect keeps its zero values.
            int position = parent.getChildAdapterPosition(view);
            if (position % GRID_COLUMNS == 0) {
                outRect.left = left;
                outRect.right = 0;
                outRect.top = top;
                outRect.bottom = bottom;
            } else if (position % GRID_COLUMNS == 1) {
                outRect.left = left;
                outRect.right = 0;
                outRect.top = top;
                outRect.bottom = bottom;
            } else if (position % GRID_COLUMNS == 2) {
                outRect.left = left;
                outRect.right = left;
                outRect.top = top;
                outRect.bottom = bottom;
            }
        }
    }


    final void loadSelfVideos(int page) {
        // Requests one page of 20 for the signed-in account; a VideoPageListObserver holding this
        // page receives it.
        VideoIntentMgr.getSelfVideo(mContext, page, "20", new VideoPageListObserver(this));
    }

    final void loadOtherVideos(int page) {
        // Uses the shown uid, which setData sets before calling this.
        VideoIntentMgr.getOtherVideo(mContext, uid, page, "20", new VideoPageMoreObserver(this));
    }


    private void loadExtendInfo(String userId) {
        // Reached from message code 3; a VideoPageMsgObserver holding this page receives the
        // result.
        UserIntentMgr.getExtendInfo(mContext, userId, new VideoPageMsgObserver(this));
    }

}
