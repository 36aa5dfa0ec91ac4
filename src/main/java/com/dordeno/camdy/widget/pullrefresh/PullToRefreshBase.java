package com.dordeno.camdy.widget.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Wraps a scrollable view T under a header that is pulled down to refresh. The header sits above
 * the content, hidden by a negative top padding, and is shown by scrolling this layout up (a
 * negative scrollY). The footer loading layout is placed by subclasses; it shows load-more.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Told how far the header was pulled once a pull-down refresh has been handed on.
     */
    interface OnPullListener {
        void onFinishPull(int distance);
    }

    /** The finger moves this many times farther than the header. */
    private static final float OFFSET_RADIO = 2.5f;
    private static final int SCROLL_DURATION = 150;

    OnRefreshListener<T> refreshListener;
    OnPullListener pullListener;
    boolean pullDownRefreshPending;
    int headerHeight;
    LoadingLayout headerLoadingLayout;
    LoadingLayout footerLoadingLayout;

    private final T refreshableView;
    private ILoadingLayout.State pullDownState = ILoadingLayout.State.RESET;
    private ILoadingLayout.State pullUpState = ILoadingLayout.State.RESET;
    private boolean interceptEventEnabled = true;
    private boolean handledTouchEvent;
    private float lastMotionY;
    private final int touchSlop;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLoadingLayout = new LoadingLayout(context, true);
        footerLoadingLayout = new LoadingLayout(context, false);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLoadingLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * Called from the constructor, before the subclass's own fields are set.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the content shows its very top, so a downward drag pulls the header.
     */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int height = headerLoadingLayout.getMeasuredHeight();
        if (height != headerHeight || getPaddingTop() != -height) {
            headerHeight = height;
            // The negative padding hides the header and leaves the content the whole height.
            setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    public void setInterceptTouchEventEnabled(boolean enabled) {
        interceptEventEnabled = enabled;
    }

    int getScrollYValue() {
        return getScrollY();
    }

    private boolean isPullRefreshing() {
        return pullDownState == ILoadingLayout.State.REFRESHING;
    }

    boolean isPullLoading() {
        return pullUpState == ILoadingLayout.State.REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!interceptEventEnabled) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            handledTouchEvent = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && handledTouchEvent) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            lastMotionY = event.getY();
            handledTouchEvent = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float deltaY = event.getY() - lastMotionY;
            if (Math.abs(deltaY) > touchSlop || isPullRefreshing()) {
                lastMotionY = event.getY();
                // A drag is taken over when it pulls down at the top, or while the header shows.
                handledTouchEvent = isReadyForPullDown() && (getScrollYValue() != 0 || deltaY > 0.5f);
            }
        }
        return handledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                handledTouchEvent = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only whole pixels are moved; the rest of the finger's move is kept for the next event.
                int step = (int) ((event.getY() - lastMotionY) / OFFSET_RADIO);
                lastMotionY += step * OFFSET_RADIO;
                if (isReadyForPullDown()) {
                    pullHeaderLayout(step);
                    return true;
                }
                handledTouchEvent = false;
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!handledTouchEvent) {
                    return false;
                }
                handledTouchEvent = false;
                if (pullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else if (!isPullRefreshing()) {
                    pullDownState = ILoadingLayout.State.RESET;
                    headerLoadingLayout.setState(pullDownState);
                }
                resetHeaderLayout();
                return true;
            default:
                return false;
        }
    }

    private void pullHeaderLayout(int delta) {
        int oldScrollY = getScrollYValue();
        // Pushing back up never scrolls past the resting position.
        if (delta < 0 && oldScrollY - delta >= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -delta);
        if (!isPullRefreshing()) {
            pullDownState = Math.abs(getScrollYValue()) > headerHeight
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
            headerLoadingLayout.setState(pullDownState);
        }
    }

    /**
     * Settles the header: at its full height while refreshing, hidden otherwise.
     */
    private void resetHeaderLayout() {
        int scrollY = Math.abs(getScrollYValue());
        if (isPullRefreshing() && scrollY > headerHeight / 2) {
            smoothScrollTo(-headerHeight, SCROLL_DURATION, 0);
        } else {
            smoothScrollTo(0, SCROLL_DURATION, 0);
        }
    }

    void smoothScrollTo(int newScrollValue, long duration, long delayMillis) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollYValue(), newScrollValue);
        scrollAnimator.setDuration(duration);
        scrollAnimator.setStartDelay(delayMillis);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    /**
     * Shows the refreshing header and, once the header has settled, calls onPullDownToRefresh.
     */
    void startRefreshing() {
        if (isPullRefreshing() || pullDownRefreshPending) {
            return;
        }
        pullDownState = ILoadingLayout.State.REFRESHING;
        headerLoadingLayout.setState(pullDownState);
        if (refreshListener != null) {
            pullDownRefreshPending = true;
            postDelayed(new PullDownRunnable(this), SCROLL_DURATION);
        }
    }

    /**
     * Shows the loading footer and calls onPullUpToRefresh.
     */
    void startLoading() {
        if (isPullLoading()) {
            return;
        }
        pullUpState = ILoadingLayout.State.REFRESHING;
        footerLoadingLayout.setState(pullUpState);
        if (refreshListener != null) {
            postDelayed(new PullUpRunnable(this), SCROLL_DURATION);
        }
    }

    /**
     * Refreshes as if the user had pulled, after delayMillis; smoothScroll animates the header in.
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new SmoothScrollRefreshRunnable(this, smoothScroll), delayMillis);
    }

    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            pullDownState = ILoadingLayout.State.RESET;
            resetHeaderLayout();
            // No new pull until the header has gone back.
            setInterceptTouchEventEnabled(false);
            postDelayed(new ResetHeaderRunnable(this), SCROLL_DURATION);
        }
    }

    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            pullUpState = ILoadingLayout.State.RESET;
            setInterceptTouchEventEnabled(false);
            postDelayed(new ResetFooterRunnable(this), SCROLL_DURATION);
        }
    }
}
