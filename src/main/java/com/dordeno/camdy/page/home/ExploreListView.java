/*
 * Titled horizontal strip of topic cards for the explore page, backed by an ExploreAdapter.
 * setType picks the title and remembers the type. setDatalist then passes the list with that type
 * to the adapter and refreshes it, so setType must come first for the cards to show the matching
 * label. Taps on the title row go to a TopicMoreClickListener, and taps on cards go to
 * ExploreItemClickListener2 through the adapter's listener.
 */
package com.dordeno.camdy.page.home;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.jallarix.common.ComUtil;

import java.util.List;

public class ExploreListView extends RelativeLayout {
    private static final String TAG = "ExploreListView";
    private TextView titleView;
    private TextView moreView;
    private RecyclerView mRecyclerView;
    private ExploreAdapter adapter;
    Context mContext;
    int mType;
    private List<TopicInfoMgr.TopicInfo> topicList;
    private int pendingCount;

    private RecyclerViewItemClickLitener itemClickListener = new ExploreItemClickListener2(this);
    private View titleLayout;

    public ExploreListView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public ExploreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public ExploreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
    }

    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.sam_explore_list_view, this, true);
        titleView = (TextView) findViewById(R.id.txt_title);
        moreView = (TextView) findViewById(R.id.txt_more);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        titleLayout = findViewById(R.id.title_layout);
        titleLayout.setOnClickListener(new TopicMoreClickListener(this));
        adapter = new ExploreAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Cards run left to right; SpacesItemDecoration adds the gaps between them.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        SpacesItemDecoration decoration = new SpacesItemDecoration();
        mRecyclerView.addItemDecoration(decoration);
        adapter.setOnItemClickLitener(itemClickListener);
    }

    /**
     * Only types 1 and 2 change the title. Type 2 also puts an icon at its minimum size left of
     * the text, while type 1 sets no icon.
     */
    public void setType(int type) {
        mType = type;
        if (mType == 1) {
            //热门话题 HOT
            titleView.setText(R.string.camdy_str_hot_topic);
        } else if (mType == 2) {
            //最新话题 NEW
            titleView.setText(R.string.camdy_str_new_topic_update);
            Drawable drawable = getResources().getDrawable(R.drawable.home_icon_newf);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * The adapter keeps this same list reference rather than a copy, and notifyDataSetChanged
     * redraws every card.
     */
    public void setDatalist(List<TopicInfoMgr.TopicInfo> topicInfoList) {
        topicList = topicInfoList;
        adapter.updateData(topicList, mType);
        adapter.notifyDataSetChanged();
    }

    private void updateInfo() {

    }


    /**
     * Gives each card horizontal margins only. Position 0 gets 10dp left and 5dp right, positions
     * 4, 9, 14 and so on get 5dp left and 10dp right, and all others get 5dp on each side. With
     * five cards that makes 10dp at both outer edges and 10dp between neighbours. A view with no
     * adapter position yields -1, and -1 % 5 is -1 in Java, so it takes the 5dp case.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = ComUtil.dpToPixel(getContext(), 10);
                outRect.right = ComUtil.dpToPixel(getContext(), 5);
                outRect.top = 0;
                outRect.bottom = 0;
            } else if (parent.getChildAdapterPosition(view) % 5 == 4) {
                outRect.left = ComUtil.dpToPixel(getContext(), 5);
                outRect.right = ComUtil.dpToPixel(getContext(), 10);
                outRect.top = 0;
                outRect.bottom = 0;
            } else {
                outRect.left = ComUtil.dpToPixel(getContext(), 5);
                outRect.right = ComUtil.dpToPixel(getContext(), 5);
                outRect.top = 0;
                outRect.bottom = 0;
            }
        }

    }
}
