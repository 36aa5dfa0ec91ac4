/*
 * Bottom-sheet style chooser made of a dimmed background image plus a body holding a tip line, a
 * cancel button and buttons added at runtime, each tagged with an integer index. Every click lands
 * in onClick, which hides the view and passes a tagged button's index to the
 * OnEditModeClickListener, or fades out when the background is tapped. show and hide toggle
 * visibility, optionally through fade and slide animations built once in initView, and report the
 * open state to the OnOpenStateChangeListener. The child views exist only after initView, which
 * the attribute constructors call outside edit mode.
 */
package com.dordeno.camdy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.dordeno.jallarix.common.ComUtil;

/**
 * 弹出通用对话选择框
 *
 */
public class PopupChooserView extends RelativeLayout implements OnClickListener {
    private static final String TAG = "PopupChooserView";
    /**
     * Tag of the cancel button, reported to the edit-mode listener like any button index; an added
     * button with index 99 could not be told apart from cancel in onClick.
     */
    public static final int INDEX_CLICK_CANCEL = 99;
    private ImageView backgroundImage;
    private LinearLayout bodyLayout;
    private LinearLayout buttonLayout;
    private TextView cancelView;
    private TextView tipsText;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Milliseconds; fade-in uses half of it, 100 ms, and the other three animations use the full
     * 200 ms.
     */
    private static final int ANIMATION_DURATION = 200;
    private Context mContext;
    private OnEditModeClickListener editModeClickListener;
    private OnOpenStateChangeListener openStateChangeListener;

    /**
     * Skips initView, so with this constructor alone the child view fields stay null and no layout
     * is built.
     */
    public PopupChooserView(Context context) {
        super(context);
        mContext = context;
    }

    public PopupChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The layout editor preview skips inflation and attribute reading.
        if (!isInEditMode()) {
            initView(attrs);
        }
    }

    public PopupChooserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        if (!isInEditMode()) {
            initView(attrs);
        }
    }

    private void initView(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
            R.styleable.PopupChooserView);
        // Index 0 is the first attribute of the PopupChooserView styleable; it supplies the
        // optional tip text.
        String tipStr = ta.getString(0);

        // Attaches the inflated layout to this view, so the findViewById calls below search it.
        LayoutInflater.from(mContext).inflate(R.layout.jallarix_com_add_clip_choose_view,
            this, true);
        backgroundImage = (ImageView)findViewById(R.id.img_background);
        bodyLayout = (LinearLayout)findViewById(R.id.body_layout);
        buttonLayout = (LinearLayout)findViewById(R.id.btn_layout);
        tipsText = (TextView)findViewById(R.id.tips);
        cancelView = (TextView)findViewById(R.id.tv_cancel);
        // The tag sends cancel through the tagged branch of onClick; the background stays
        // untagged, which is how onClick tells them apart.
        cancelView.setTag(INDEX_CLICK_CANCEL);
        cancelView.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);

        // Relative y moves from one full own height below to the resting place, so the body rises
        // from the bottom; slideOut runs the reverse.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f);
        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeInAnimation.setInterpolator(new LinearInterpolator());
        fadeOutAnimation.setInterpolator(new LinearInterpolator());

        fadeInAnimation.setDuration(ANIMATION_DURATION / 2);
        fadeOutAnimation.setDuration(ANIMATION_DURATION);

        slideInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        slideInAnimation.setDuration(ANIMATION_DURATION);
        slideOutAnimation.setDuration(ANIMATION_DURATION);
        // Fill-after holds the body and background at their hidden end state until the listener
        // below sets the whole view GONE.
        slideOutAnimation.setFillAfter(true);
        fadeOutAnimation.setFillAfter(true);

        if (!TextUtils.isEmpty(tipStr)) {
            tipsText.setText(tipStr);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            tipsText.setVisibility(View.GONE);
        }

        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only when the slide-out ends, so an animated hide leaves the
                // view visible for 200 ms.
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * textResId is a string resource, textColor a color resource id resolved here, and topMargin
     * is in dp. A repeated index is ignored, so each index has at most one button.
     */
    public void addChildView(int index, int textResId, int textColor, int topMargin) {
        if (!hasChild(index)) {
            TextView newChildView = new TextView(mContext);
            newChildView.setTag(index);
            newChildView.setBackgroundResource(R.drawable.vs_pop_btn_selector);
            newChildView.setText(textResId);
            newChildView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            newChildView.setTextColor(getResources().getColor(textColor));
            newChildView.setOnClickListener(this);
            newChildView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ComUtil.dpToPixel(mContext, 45));
            layoutParam.topMargin = ComUtil.dpToPixel(mContext, topMargin);
            buttonLayout.addView(newChildView, layoutParam);
        }
    }

    public void removeChildView(int index) {
        int count = buttonLayout.getChildCount();
        // The cast assumes every child of buttonLayout is a TextView tagged with an Integer, as
        // addChildView makes them.
        for (int i = 0; i < count; i++) {
            TextView child = (TextView)buttonLayout.getChildAt(i);
            if (((Integer)child.getTag()) == index) {
                buttonLayout.removeView(child);
                // Stops at the first match; count is stale once a view is removed, so the loop
                // must not go on.
                break;
            }
        }
    }

    /**
     * Linear scan by tag, used by addChildView to reject duplicates.
     */
    public boolean hasChild(int index) {
        int count = buttonLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView child = (TextView)buttonLayout.getChildAt(i);
            if (((Integer)child.getTag()) == index) {
                return true;
            }
        }
        return false;
    }

    public void setPopupTips(String text) {
           // Null or empty text keeps the current tip, and visibility is left alone, so a tip
           // hidden at inflate time stays hidden.
           if (!TextUtils.isEmpty(text)) {
            tipsText.setText(text);
        }
           }

    public void setOnEditModeClickListener(OnEditModeClickListener listener) {
        editModeClickListener = listener;
    }

    public void setOnOpenStateChangeListener(OnOpenStateChangeListener listener) {
        openStateChangeListener = listener;
    }

    public void setPopupMarginBottom(int dp) {
        // Copying from ViewGroup.LayoutParams carries over only width and height, so earlier rules
        // and margins on bodyLayout give way to bottom alignment and this margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bodyLayout.getLayoutParams());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = ComUtil.dpToPixel(mContext, dp);
        bodyLayout.setLayoutParams(layoutParams);
    }

    /**
     * Handles cancel, the background and every added button; the trace engine calls bracket the
     * handler.
     */
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getTag() != null) {
            // Tagged buttons hide at once, without animation, before the listener receives the
            // index (99 for cancel).
            hide(false);
            if (editModeClickListener != null) {
                editModeClickListener.onEditModeClick((Integer)v.getTag());
            }
        } else {
            if (v.equals(backgroundImage)) {
                hide(true);
            }
        }

        // hide has already reported false, so the state listener receives onChange(false) twice
        // for a cancel, button or background click.
        if (openStateChangeListener != null) {
            openStateChangeListener.onChange(false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public interface OnEditModeClickListener {
        public void onEditModeClick(int type);

    }

    public interface OnOpenStateChangeListener {
        public void onChange(boolean isOpen);

    }

    public void uninit() {

       
    }

    /**
     * When transaction is true, the view animates out and the slide-out listener later sets it
     * GONE; when false, it hides at once. In both cases the state listener hears false right away.
     */
    public void hide(boolean transaction) {
        if (transaction) {
            // This clears only this view's own animation, while the animations themselves run on
            // backgroundImage and bodyLayout.
            clearAnimation();
            backgroundImage.startAnimation(fadeOutAnimation);
            bodyLayout.startAnimation(slideOutAnimation);
        } else {
            setVisibility(View.GONE);
        }

        if (openStateChangeListener != null) {
            openStateChangeListener.onChange(false);
        }

    }

    public void show(boolean transaction) {
        if (transaction) {
            clearAnimation();
            // Made visible before the animations start so that they are drawn.
            setVisibility(View.VISIBLE);
            backgroundImage.startAnimation(fadeInAnimation);
            bodyLayout.startAnimation(slideInAnimation);
        } else {
            setVisibility(View.VISIBLE);
        }

        if (openStateChangeListener != null) {
            openStateChangeListener.onChange(true);
        }
    }

}
