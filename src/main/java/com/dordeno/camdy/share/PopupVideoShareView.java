/*
 * Bottom-sheet share chooser that splits share targets into two grids and animates itself in and
 * out over a dimmed background. Callers must pass targets through setShareInfoList before showing,
 * because that method routes each entry to the top or bottom grid and sets which grids are
 * visible. show and hide run the slide and fade animations and report the open state to the
 * registered listener. Tapping the cancel text or the background calls hide. Each grid's adapter
 * gets its own item listener, which receives this view.
 */
package com.dordeno.camdy.share;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.ui.MyResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class PopupVideoShareView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "PopupChooserView";

    /**
     * Tag set on the cancel text in initUI.
     */
    public static final int INDEX_CLICK_CANCEL = 99;

    /**
     * Base animation length in milliseconds; the background fade-in uses half of it (100 ms).
     */
    private final static int animDuration = 200;

    PopupVideoShareAdapter topAdapter;
    PopupVideoShareAdapter bottomAdapter;

    private RecyclerView topRecyclerView;
    private RecyclerView bottomRecyclerView;

    private Context mContext;

    private ImageView backgroundImage;
    private Animation showBackgroundAnimation;
    private Animation hideBackgroundAnimation;
    private Animation showBodyAnimation;
    private Animation hideBodyAnimation;
    private LinearLayout bodyLayout;
    private TextView cancelText;

    private List<MyResolveInfo> topShareInfoList = new ArrayList<>();
    private List<MyResolveInfo> bottomShareInfoList = new ArrayList<>();

    OnPopupItemClickListener itemClickListener;
    private OnOpenStateChangeListener openStateListener;

    public PopupVideoShareView(Context context) {
        super(context);
        mContext = context;
        if (!isInEditMode())
            initUI();


    }

    public PopupVideoShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if (!isInEditMode())
            initUI();
    }

    public PopupVideoShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        if (!isInEditMode())
            initUI();
    }

    /**
     * A null or empty list keeps the previous contents, but grid visibility is still recomputed
     * below. Type 0 goes to the top grid and type 1 to the bottom grid; other types are dropped,
     * and entries already present (by equals) are skipped. Example: [A(0), B(1), A(0), C(2)] gives
     * top [A] and bottom [B].
     */
    public void setShareInfoList(List<MyResolveInfo> shareInfoList) {
        if (shareInfoList != null && shareInfoList.size() > 0) {
            topShareInfoList.clear();
            bottomShareInfoList.clear();

            for (MyResolveInfo resolveInfo : shareInfoList) {
                if (resolveInfo.type == 1) {
                    if (!bottomShareInfoList.contains(resolveInfo)) {
                        bottomShareInfoList.add(resolveInfo);
                    }
                } else if (resolveInfo.type == 0) {
                    if (!topShareInfoList.contains(resolveInfo)) {
                        topShareInfoList.add(resolveInfo);
                    }
                }
            }
        }

        // A grid with nothing to show is removed from layout with GONE rather than left as empty
        // space.
        if (topAdapter == null || topShareInfoList == null || topShareInfoList.size() <= 0) {
            topRecyclerView.setVisibility(View.GONE);
        } else {
            topRecyclerView.setVisibility(View.VISIBLE);
            topAdapter.setDataList(topShareInfoList);
            // Re-attaching the adapter after the data swap makes the RecyclerView rebind from the
            // new list.
            topRecyclerView.setAdapter(topAdapter);
            topAdapter.notifyDataSetChanged();
        }

        if (bottomAdapter == null || bottomShareInfoList == null || bottomShareInfoList.size() <= 0) {
            bottomRecyclerView.setVisibility(View.GONE);
        } else {
            bottomRecyclerView.setVisibility(View.VISIBLE);
            bottomAdapter.setDataList(bottomShareInfoList);
            bottomRecyclerView.setAdapter(bottomAdapter);
            bottomAdapter.notifyDataSetChanged();
        }
    }

    private void initUI() {
        // Inflates straight into this layout (attachToRoot true), so the findViewById calls below
        // search this view's own children.
        LayoutInflater.from(mContext).inflate(R.layout.sam_videoshow_popup_video_share, this, true);

        backgroundImage = (ImageView) this.findViewById(R.id.img_background);
        bodyLayout = (LinearLayout) this.findViewById(R.id.body_layout);
        topRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        bottomRecyclerView = (RecyclerView) findViewById(R.id.bottom_recycler);

        // Both grids start at four columns; setPopupWindowColumn can replace these managers later.
        final GridLayoutManager topLayoutManager = new GridLayoutManager(mContext, 4);
        topRecyclerView.setLayoutManager(topLayoutManager);

        final GridLayoutManager bottomLayoutManager = new GridLayoutManager(mContext, 4);
        bottomRecyclerView.setLayoutManager(bottomLayoutManager);

        topAdapter = new PopupVideoShareAdapter();
        bottomAdapter = new PopupVideoShareAdapter();

        topRecyclerView.setAdapter(topAdapter);
        bottomRecyclerView.setAdapter(bottomAdapter);

        final SpacesItemDecoration topDecorationDecoration = new SpacesItemDecoration();
        topRecyclerView.addItemDecoration(topDecorationDecoration);

        final SpacesItemDecoration bottomDecorationDecoration = new SpacesItemDecoration();
        bottomRecyclerView.addItemDecoration(bottomDecorationDecoration);

        topAdapter.setItemListener(new VideoShareTargetItemListener(this));
        bottomAdapter.setItemListener(new VideoShareSecondItemListener(this));


        cancelText = (TextView) this.findViewById(R.id.tv_cancel);
        // Tags the cancel view with INDEX_CLICK_CANCEL, where click code can read it.
        cancelText.setTag(INDEX_CLICK_CANCEL);

        cancelText.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);

        // Body slides up from one full own-height below its place (Y 1.0 to 0.0); the hide
        // animation reverses this, moving the body down by its height.
        showBodyAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        hideBodyAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        showBackgroundAnimation = new AlphaAnimation(0.0f, 1.0f);
        hideBackgroundAnimation = new AlphaAnimation(1.0f, 0.0f);
        showBackgroundAnimation.setInterpolator(new LinearInterpolator());
        hideBackgroundAnimation.setInterpolator(new LinearInterpolator());
        showBackgroundAnimation.setDuration(animDuration / 2);
        hideBackgroundAnimation.setDuration(animDuration);
        showBodyAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        hideBodyAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        showBodyAnimation.setDuration(animDuration);
        hideBodyAnimation.setDuration(animDuration);
        // Fill-after keeps the body off-screen and the background transparent when the hide
        // animations end, instead of snapping back to the visible state.
        hideBodyAnimation.setFillAfter(true);
        hideBackgroundAnimation.setFillAfter(true);
        hideBodyAnimation.setAnimationListener(new HideAnimationListener(this));
    }

    /**
     * Swaps the icon and label of the bottom entry whose package name matches the collect marker.
     * The MyResolveInfo objects are the same references passed to setShareInfoList, so the
     * caller's objects change too.
     */
    public void updateLayout(boolean isCollectioned) {// 更新收藏item.

        if (bottomShareInfoList != null) {
            for (MyResolveInfo resolveInfo : bottomShareInfoList) {
                if (resolveInfo.packageName.equals("jallarix.video.collect")) {
                    if (isCollectioned) {
                        resolveInfo.iconResId = R.drawable.vivasam_icon_share_collectioned;
                        resolveInfo.labelResId = R.string.camdy_str_collectioned;
                    } else {
                        resolveInfo.iconResId = R.drawable.vivasam_icon_share_collection;
                        resolveInfo.labelResId = R.string.camdy_str_collection;
                    }
                }
            }
            bottomAdapter.setDataList(bottomShareInfoList);
            bottomAdapter.notifyDataSetChanged();
        }
    }

    public void uninit() {

    }


    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnOpenStateChangeListener(OnOpenStateChangeListener openStateListener) {
        this.openStateListener = openStateListener;
    }

    /**
     * Sets only the top grid's height; the bottom grid keeps its layout size.
     */
    public void setPopupWindowHeight(int height) {
        ViewGroup.LayoutParams layoutParams = topRecyclerView.getLayoutParams();
        layoutParams.height = height;
        topRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Builds new grid managers for both lists, replacing the four-column ones from initUI.
     */
    public void setPopupWindowColumn(int column) {
        final GridLayoutManager topLayoutManager = new GridLayoutManager(mContext, column);
        topRecyclerView.setLayoutManager(topLayoutManager);

        final GridLayoutManager bottomLayoutManager = new GridLayoutManager(mContext, column);
        bottomRecyclerView.setLayoutManager(bottomLayoutManager);
    }

    @Override
    public void onClick(View v) {
        // The NBSEventTraceEngine enter and exit calls bracket the handler body.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the cancel text and the background register this view as click listener, and each
        // one starts the animated hide.
        if (v.equals(cancelText)) {
            hide(true);
        } else if (v.equals(backgroundImage)) {
            hide(true);
        }
        if (openStateListener != null)
            openStateListener.onChange(false);
        NBSEventTraceEngine.onClickEventExit();
    }

    public void hide(boolean needAnimate) {
        if (needAnimate) {
            // Clears any animation on the container itself; the hide animations then run on the
            // background and body children. Visibility is not changed here, so the fill-after end
            // state keeps the views hidden.
            this.clearAnimation();
            backgroundImage.startAnimation(hideBackgroundAnimation);
            bodyLayout.startAnimation(hideBodyAnimation);
        } else {
            this.setVisibility(View.GONE);
        }
        if (openStateListener != null)
            openStateListener.onChange(false);
    }

    public void show(boolean needAnimate) {
        if (needAnimate) {
            this.clearAnimation();
            // Visibility must be set before the animations start, or a GONE view would not draw
            // them.
            this.setVisibility(View.VISIBLE);
            backgroundImage.startAnimation(showBackgroundAnimation);
            bodyLayout.startAnimation(showBodyAnimation);
        } else {
            this.setVisibility(View.VISIBLE);
        }
        // The listener hears true as soon as show is called, before the animations finish.
        if (openStateListener != null) {
            openStateListener.onChange(true);
        }
    }

    /**
     * Adds per-item spacing: 5 dp above, 10 dp on each side, none below. The dp values are
     * converted to pixels for the current context on each layout pass.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.top = ComUtil.dpToPixel(mContext, 5);
            outRect.left = ComUtil.dpToPixel(mContext, 10);
            outRect.right = ComUtil.dpToPixel(mContext, 10);
            outRect.bottom = 0;
        }
    }

    public interface OnPopupItemClickListener {
        void onItemClick(MyResolveInfo clickedItem);
    }

    /**
     * Receives true from show and false from hide and onClick.
     */
    public interface OnOpenStateChangeListener {
        void onChange(boolean isOpened);
    }
}
