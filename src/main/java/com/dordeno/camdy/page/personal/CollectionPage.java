/*
 * Shows a user's collected videos as a three-column staggered grid inside a ViewPager page, or an
 * empty view instead. setData stores the user id, reads cached user info and requests the
 * collection list with CollectionDataObserver as callback. Redrawing happens when MSG_LOAD_DATA
 * reaches handleMessage through SmartHandler, which reads the list back from VideoDataCenter. For
 * someone other than the signed-in studio user, isFriends and userInfo.permitType then decide
 * whether the grid shows and which empty image appears. userId, hasMore, mHandler and pageAdapter
 * are package-visible so the helper listeners and observers can reach them.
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
import com.dordeno.camdy.data.video.VideoDataCenter;
import com.dordeno.camdy.ui.ViewPagerItemBase;
import com.dordeno.camdy.utils.XYScreenUtils;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.socialframework.productservice.video.VideoIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.List;

public class CollectionPage extends ViewPagerItemBase implements SmartHandler.SmartHandleListener {
    private final static int MSG_LOAD_DATA = 1;
    private final static int MSG_LOAD_EXTEND_INFO = 2;
    private final static int COLUMN_NUMBER = 3;

    private RecyclerView recyclerView;
    private View mEmptyView;
    String userId = "";
    private UserInfoMgr.UserInfo userInfo;
    /**
     * Counts user-info retries made from handleMessage. It is never reset, so at most three such
     * requests are made over the page's life.
     */
    private int count = 0;

    Context mContext;
    SmartHandler mHandler;
    private boolean isFriends = false;
    CollectionPageAdapter pageAdapter;

    private ImageView emptyImage;
    boolean hasMore = false;
    String mUid = "";

    public CollectionPage(Context context) {
        super(context);
        this.mContext = context;
        // The handler must exist before init runs, because init posts the first MSG_LOAD_DATA
        // through it.
        mHandler = new SmartHandler();
        mHandler.setListener(this);
        init();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_LOAD_DATA:
                Bundle bundle = new Bundle();
                bundle.putString("userId", this.userId);
                // The list is looked up by userId in the bundle, so it reflects whatever was last
                // stored for the current userId.
                List dataList = VideoDataCenter.getInstance().getDataList(
                        this.mContext, 4, bundle);
                // For a null or empty list the grid's children are removed and hidden, and the
                // empty view is shown.
                if (dataList == null || dataList.size() <= 0) {
                    recyclerView.removeAllViews();
                    recyclerView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    // hasMore is passed before the list is set and the adapter notified, so the
                    // rebound footer reads the new value.
                    pageAdapter.setHasMore(hasMore);
                    pageAdapter.setDataList(dataList);
                    pageAdapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }

                // mUid is re-read on every load, so a change of signed-in user is picked up on the
                // next message.
                mUid = UserInfoMgr.getInstance().getStudioUID(this.mContext);
                // Viewing your own collection skips the checks below and keeps the visibility
                // chosen above.
                if (!this.userId.equals(this.mUid)) {
                    if (!this.isFriends) {
                        if (this.userInfo != null) {
                            // With permitType 1 the grid is shown whenever there is data. With
                            // permitType 3 it stays hidden even with data, and only the empty
                            // image changes with emptiness. Other permitType values keep the
                            // visibility set above.
                            if (this.userInfo.permitType == 1) {
                                if(dataList == null || dataList.size() <= 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    emptyImage.setImageDrawable(getResources().getDrawable(
                                            R.drawable.currency_icon_defaultphoto_other_nocollection));
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    mEmptyView.setVisibility(View.GONE);
                                }
                            } else if (this.userInfo.permitType == 3) {
                                if(dataList == null || dataList.size() <= 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    emptyImage.setImageDrawable(getResources().getDrawable(
                                            R.drawable.currency_icon_defaultphoto_other_nocollection));
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    emptyImage.setImageDrawable(getResources().getDrawable(
                                            R.drawable.currency_icon_defaultphoto_other_collection));
                                }
                            }
                        } else if(this.count < 3) {
                            loadUserInfo(this.userId);
                            this.count++;
                        }
                    } else if (dataList == null || dataList.size() == 0) {
                        emptyImage.setImageDrawable(getResources().getDrawable(
                                R.drawable.currency_icon_defaultphoto_other_nocollection));
                    }
                }

                break;
            case MSG_LOAD_EXTEND_INFO:
                loadExtendInfo(this.userId);
                break;
        }
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sam_recycleview, this, true);
        // Cell width is the screen width less 32dp, split over three columns. Example: a 1080px
        // screen at 3× density gives (1080 − 96) / 3 = 328px.
        int itemWidth = (XYScreenUtils.getScreenWidth(mContext) - ComUtil.dpToPixel(getContext(), 32)) / COLUMN_NUMBER;
        recyclerView = (RecyclerView)this.findViewById(R.id.recycler_view);
        mEmptyView = this.findViewById(R.id.empty_view);
        emptyImage = (ImageView) this.findViewById(R.id.empty_image);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                COLUMN_NUMBER, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        pageAdapter = new CollectionPageAdapter(itemWidth);
        recyclerView.setAdapter(pageAdapter);

        SpacesItemDecoration itemDeration = new SpacesItemDecoration();
        recyclerView.addItemDecoration(itemDeration);

        pageAdapter.setItemListener(new CollectionItemClickListener(this));

        recyclerView.setOnScrollListener(new CollectionScrollListener(this));

        // The first MSG_LOAD_DATA is posted during construction, before setData has set userId.
        if (mHandler != null)
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    /**
     * Gives every cell 5dp above and below, and 10dp on the left only when the adapter position is
     * a multiple of 3.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            ComUtil.dpToPixel(getContext(), 8);
            int pixVerticalOffset1 = ComUtil.dpFloatToPixel(getContext(), 5f);
            int pixVerticalOffset2 = ComUtil.dpFloatToPixel(getContext(), 5f);
            int defaultOffset = ComUtil.dpToPixel(getContext(), 10);

            // getChildAdapterPosition can return -1 for a view being removed. Java gives -1 % 3 =
            // -1, which matches no branch, so outRect keeps its incoming values.
            int pos = parent.getChildAdapterPosition(view);
            if (pos % 3 == 0) {
                outRect.left = defaultOffset;
                outRect.right = 0;
                outRect.top = pixVerticalOffset1;
                outRect.bottom = pixVerticalOffset2;
            } else if (pos % 3 == 1) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = pixVerticalOffset1;
                outRect.bottom = pixVerticalOffset2;
            } else if (pos % 3 == 2) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = pixVerticalOffset1;
                outRect.bottom = pixVerticalOffset2;
            }
        }
    }

    private void loadUserInfo(String userId) {
        // An empty user id is skipped. The observer also gets the id, so the reply can be tied to
        // the requested user.
        if (!TextUtils.isEmpty(userId)) {
            UserIntentMgr.getInfo(this.mContext, userId, new CollectionTopicObserver(this, userId));
        }
    }

    private void loadExtendInfo(String userId) {
        // Unlike loadUserInfo, this does not check for an empty id.
        UserIntentMgr.getExtendInfo(this.mContext, userId, new CollectionRefreshObserver(this));
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Re-reads the cached user info together with the friend flag, so the next MSG_LOAD_DATA sees
     * the current permitType.
     */
    public void setIsFriends(boolean isFriends) {
        this.isFriends = isFriends;
        this.userInfo = UserInfoMgr.getInstance().getUserInfo(mContext, this.userId);
    }

    /**
     * An empty uid is ignored, keeping the previous user and list.
     */
    public void setData(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            this.userId = uid;
            this.userInfo = UserInfoMgr.getInstance().getUserInfo(mContext, uid);
            loadCollectList(null);
        }
    }

    /**
     * The list request passes the page size as the string "50", and stMsgId is null on the first
     * request from setData.
     */
    final void loadCollectList(String stMsgId) {
        VideoIntentMgr.getCollectList(this.mContext, this.userId, stMsgId, "50",
                new CollectionDataObserver(this));
    }

    final void collectVideo(String videoId, String auid) {
        VideoIntentMgr.collectVideo(getContext(), videoId, auid,
                new CollectionReloadObserver(this));
    }
}
