/*
 * Share popup made of a full-size background image with a body layout above it, holding a
 * horizontal RecyclerView of share targets and a cancel button. show and hide run a fade on the
 * background and a vertical slide on the body, then report the new open state to the optional
 * OnOpenStateChangeListener. Tapping cancel or the background hides the popup, while taps on share
 * cells go from the adapter to AppShareItemListener, which holds this view. Children, adapter and
 * animations are built once in initUI, so show and hide can be called any number of times.
 */
package com.dordeno.camdy.share;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dordeno.jallarix.common.ui.MyResolveInfo;

public class PopupAppShareView
        extends RelativeLayout
        implements View.OnClickListener {

    private static final String TAG = "PopupChooserView";
    /**
     * Stored as cancelView's tag; onClick here tells the views apart by identity, not by this tag.
     */
    public static final int INDEX_CLICK_CANCEL = 99;
    /**
     * Package-private, so other classes in this package can read it; stays null until
     * setOnPopupItemClickListener is called.
     */
    OnPopupItemClickListener itemClickListener;
    private OnOpenStateChangeListener openStateListener;
    private ImageView backgroundView;
    private LinearLayout bodyLayout;
    private RecyclerView recyclerView;
    private TextView cancelView;
    private Context mContext;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Milliseconds for both slides and the fade-out; the fade-in uses 100 ms instead.
     */
    private static final int ANIMATION_DURATION = 200;
    PopupAppShareAdapter adapter;

    public PopupAppShareView(Context paramContext) {
        super(paramContext);
        mContext = paramContext;
        // isInEditMode is true inside the layout editor preview, where inflation and adapter setup
        // are skipped, so the preview shows an empty layout.
        if (!isInEditMode()) {
            initUI();
        }
    }

    public PopupAppShareView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        mContext = paramContext;
        if (!isInEditMode()) {
            initUI();
        }
    }

    public PopupAppShareView(Context paramContext, AttributeSet paramAttributeSet,
            int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        mContext = paramContext;
        if (!isInEditMode()) {
            initUI();
        }
    }

    public void uninit() {
    }

    private void initUI() {
        // attachToRoot true adds the inflated children straight into this layout, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(
                R.layout.vs_popup_share_view, this, true);
        backgroundView = (ImageView) findViewById(R.id.img_background);
        bodyLayout = (LinearLayout) findViewById(R.id.body_layout);

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PopupAppShareAdapter(mContext);
        recyclerView.setAdapter(adapter);
        // Taps on share cells go to AppShareItemListener, which receives this view.
        adapter.setItemListener(new AppShareItemListener(this));

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setTag(INDEX_CLICK_CANCEL);
        cancelView.setOnClickListener(this);
        backgroundView.setOnClickListener(this);

        // Y moves from one full body height below its place (1f, relative to the body itself) to
        // its place (0f), so the body rises into view from the bottom.
        slideInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);

        // The reverse path: from its place (0f) down by its own height (1f), moving the body out
        // of view.
        slideOutAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);

        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeInAnimation.setInterpolator(new LinearInterpolator());
        fadeOutAnimation.setInterpolator(new LinearInterpolator());
        fadeInAnimation.setDuration(100);
        fadeOutAnimation.setDuration(ANIMATION_DURATION);
        slideInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInAnimation.setDuration(ANIMATION_DURATION);
        slideOutAnimation.setDuration(ANIMATION_DURATION);

        // fillAfter keeps the body pushed down and the background at zero alpha once the out
        // animations end; after hide(true) the view stays VISIBLE and is hidden only by this end
        // state.
        slideOutAnimation.setFillAfter(true);
        fadeOutAnimation.setFillAfter(true);
        // Only the slide-out has a listener, so only hiding gets an end callback, handled by
        // AppShareAnimationListener.
        slideOutAnimation.setAnimationListener(new AppShareAnimationListener(this));
    }


    public void setOnPopupItemClickListener(OnPopupItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnOpenStateChangeListener(OnOpenStateChangeListener stateChangeListener) {
        openStateListener = stateChangeListener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only cancelView and backgroundView are registered with this listener, and both close the
        // popup with animation.
        if (v.equals(cancelView)) {
            hide(true);
        } else if (v.equals(backgroundView)) {
            hide(true);
        }
        if (openStateListener != null) {
            openStateListener.onChange(false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public interface OnOpenStateChangeListener {
        public void onChange(boolean isOpen);
    }

    /**
     * With animation the popup is hidden by the filled end state of the out animations; without it
     * the view goes GONE at once. Either way the listener hears false immediately, before any
     * animation ends.
     */
    public void hide(boolean isAnimate) {
        if (isAnimate) {
            clearAnimation();
            backgroundView.startAnimation(fadeOutAnimation);
            bodyLayout.startAnimation(slideOutAnimation);
        } else {
            setVisibility(View.GONE);
        }
        if (openStateListener != null) {
            openStateListener.onChange(false);
        }
    }

    public void show(boolean isAnimate) {
        if (isAnimate) {
            clearAnimation();
            // VISIBLE is set before the animations start because a GONE view is not drawn;
            // starting new animations on the children also replaces the filled end state left by
            // an earlier hide(true).
            setVisibility(View.VISIBLE);
            backgroundView.startAnimation(fadeInAnimation);
            bodyLayout.startAnimation(slideInAnimation);
        } else {
            setVisibility(View.VISIBLE);
        }
        if (openStateListener != null) {
            // Reports true when the animation starts, not when the slide finishes.
            openStateListener.onChange(true);
        }
    }

    public interface OnPopupItemClickListener {
        void onItemClick(MyResolveInfo info);
    }
}
