/*
 * Shifts a header and one content child together by a single offset for pull-to-refresh, and can
 * show a footer text over the bottom of a list content while a load-more runs. Touch events go
 * through onInterceptTouchEvent and onTouchEvent, which share downY, dragging and the drag start
 * values. checkStartDrag decides when a drag begins, moveTo shifts the children and stores offset,
 * and onLayout places them from that same offset so a relayout keeps the pulled position. A
 * release past the header's height calls autoRefresh, which enters STATE_REFRESHING and calls the
 * handler; refreshComplete slides back to zero, where moveTo returns the state to STATE_RESET.
 */
package com.dordeno.camdy.widget.commonpulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dordeno.jallarix.common.ComUtil;

/**
 * Holds one content view (from the layout) under a header. Pulling the content down past the
 * header's height and releasing refreshes through the PtrDefaultHandler. With load-more enabled on
 * a list content, stopping at its last row calls the LoadMoreHandler while a footer says so.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Called once per load-more; the next one can only start after loadMoreComplete clears
     * loadingMore.
     */
    public interface LoadMoreHandler {
        void loadMore();
    }

    /**
     * Values passed to onPtrStateChanged: RELEASE means the offset has reached the header's
     * height, so lifting the finger refreshes; COMPLETE lasts from refreshComplete until the slide
     * back reaches zero.
     */
    protected static final int STATE_RESET = 0;
    protected static final int STATE_PULL = 1;
    protected static final int STATE_RELEASE = 2;
    protected static final int STATE_REFRESHING = 3;
    protected static final int STATE_COMPLETE = 4;

    /** The finger moves this many times farther than the content. */
    private static final float RESISTANCE = 1.7f;
    /**
     * Length in milliseconds of each animateTo slide.
     */
    private static final int DURATION = 200;

    private View headerView;
    private View contentView;
    private TextView loadMoreView;
    private PtrDefaultHandler ptrHandler;
    private LoadMoreHandler loadMoreHandler;
    private boolean loadMoreEnable;
    private boolean loadingMore;
    /**
     * Starts true and changes only in loadMoreComplete; false blocks startLoadMore until a later
     * loadMoreComplete(true).
     */
    private boolean hasMore = true;
    private int state = STATE_RESET;
    /**
     * Pixels that the header and content sit below their resting place; onLayout adds it to the
     * top, and a drag clamps it at 0.
     */
    private int offset;
    /**
     * Y of the last ACTION_DOWN; the touch slop is measured from it.
     */
    private float downY;
    /**
     * Finger Y and offset when the drag began; the new offset is derived from both, so a drag that
     * interrupts a slide continues from where the content was.
     */
    private float dragStartY;
    private int dragStartOffset;
    private boolean dragging;
    private final int touchSlop;
    /**
     * The current slide; each animateTo and each drag start cancels it first, so only the latest
     * one moves offset.
     */
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The header becomes a child, so onFinishInflate skips it when picking the content and
     * onLayout places it just above the offset line.
     */
    protected void setHeaderView(View header) {
        headerView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Called when the refresh state changes, for the header to show it.
     */
    protected void onPtrStateChanged(int state) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the first child that is not the header as content; later children are laid out at
        // the content's top but are not shifted by moveTo between layouts.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                contentView = getChildAt(i);
                break;
            }
        }
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        ptrHandler = handler;
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    /**
     * Only the first enable with a list content builds the footer and scroll listener, replacing
     * any scroll listener the list had; disabling keeps them and just stops startLoadMore. Before
     * onFinishInflate contentView is still null, so no footer is made.
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (enable && loadMoreView == null && contentView instanceof AbsListView) {
            loadMoreView = new TextView(getContext());
            loadMoreView.setGravity(Gravity.CENTER);
            loadMoreView.setBackgroundColor(0xE6FFFFFF);
            loadMoreView.setTextColor(0xFF999999);
            loadMoreView.setText("加载中...");
            loadMoreView.setVisibility(GONE);
            // Added after the content so it draws over it; onLayout pins it to the inner bottom
            // edge whatever the offset.
            addView(loadMoreView, new LayoutParams(LayoutParams.MATCH_PARENT, ComUtil.dpToPixel(getContext(), 40)));
            ((AbsListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Fires when scrolling stops with the last row visible: with 20 rows, last
                    // visible position 19 starts a load. An empty list never starts one.
                    if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                            && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        startLoadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                }
            });
        }
    }

    private void startLoadMore() {
        // Drops calls while a load runs, after hasMore went false, or with no handler.
        if (!loadMoreEnable || loadingMore || !hasMore || loadMoreHandler == null) {
            return;
        }
        loadingMore = true;
        loadMoreView.setVisibility(VISIBLE);
        loadMoreHandler.loadMore();
    }

    /**
     * Ends a load-more; with hasMore false no further load-more starts.
     */
    public void loadMoreComplete(boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
        if (loadMoreView != null) {
            loadMoreView.setVisibility(GONE);
        }
    }

    /**
     * Shows the header and starts a refresh as if the user had pulled; animate slides the
     * content down instead of jumping.
     */
    public void autoRefresh(boolean animate) {
        // Ignored while refreshing, so onRefreshBegin is not called twice for one refresh.
        if (state == STATE_REFRESHING) {
            return;
        }
        // The state is set before moving so that moveTo, which resets the state at offset 0,
        // leaves it refreshing even when the header has no height.
        setState(STATE_REFRESHING);
        // The target is the header's measured height: 0 without a header or before it is measured.
        int target = headerView == null ? 0 : headerView.getMeasuredHeight();
        if (animate) {
            animateTo(target);
        } else {
            moveTo(target);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Acts only while refreshing; COMPLETE holds until the slide reaches 0 and moveTo sets RESET.
     */
    public void refreshComplete() {
        if (state == STATE_REFRESHING) {
            setState(STATE_COMPLETE);
            animateTo(0);
        }
    }

    /**
     * Notifies only on a real change, so a drag that stays in one state does not call
     * onPtrStateChanged on every move.
     */
    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            onPtrStateChanged(newState);
        }
    }

    /**
     * Shifts the children by the difference instead of relayouting: offset 30 to 45 moves both by
     * 15. Storing offset lets the next onLayout put them at the same spot.
     */
    private void moveTo(int newOffset) {
        int delta = newOffset - offset;
        offset = newOffset;
        if (headerView != null) {
            headerView.offsetTopAndBottom(delta);
        }
        if (contentView != null) {
            contentView.offsetTopAndBottom(delta);
        }
        invalidate();
        // Reaching 0 ends a pull or COMPLETE state; REFRESHING stays even at 0.
        if (offset == 0 && state != STATE_REFRESHING) {
            setState(STATE_RESET);
        }
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so a slide that replaces another begins where the first
        // stopped.
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * A drag starts on a downward move past the touch slop, when the handler allows a refresh.
     */
    private void checkStartDrag(MotionEvent ev) {
        // No drag starts while refreshing, without a handler, or while the handler says the
        // content can still scroll up; the finger must be more than the slop below downY, so
        // upward moves never start one.
        if (!dragging && state != STATE_REFRESHING && ptrHandler != null
                && ev.getY() - downY > touchSlop && ptrHandler.checkCanDoRefresh(this, contentView)) {
            dragging = true;
            // Starting from the current Y and offset rather than downY keeps the content from
            // jumping by the slop distance.
            dragStartY = ev.getY();
            dragStartOffset = offset;
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning dragging takes the gesture from the child once a drag has started; until then
        // the content gets its touches as usual.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning true on down makes the later events of the gesture come here when no
                // child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (dragging) {
                    // Drag start offset 0 and a finger 85 px below dragStartY give 85 / 1.7 = 50
                    // px; moving above the start clamps at 0.
                    moveTo(Math.max(0, dragStartOffset + (int) ((ev.getY() - dragStartY) / RESISTANCE)));
                    int headerHeight = headerView == null ? 0 : headerView.getMeasuredHeight();
                    // With a header 50 px high: offset 0 is RESET, 1 to 49 PULL, 50 or more
                    // RELEASE. Without a header any offset above 0 is RELEASE.
                    setState(offset == 0 ? STATE_RESET : offset >= headerHeight ? STATE_RELEASE : STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A release in RELEASE refreshes and slides to the header's height; any other
                    // release slides the content back to 0.
                    if (state == STATE_RELEASE) {
                        autoRefresh(true);
                    } else {
                        animateTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the parent's sizes as given, whatever the measure mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == contentView) {
                // The content fills the inner area exactly; header and footer measure with their
                // own layout params.
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // The offset line: the header ends there and the content starts there.
        int top = getPaddingTop() + offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == headerView) {
                child.layout(left, top - h, left + w, top);
            } else if (child == loadMoreView) {
                // The inner bottom edge in this view's own coordinates, from b - t.
                int bottom = b - t - getPaddingBottom();
                child.layout(left, bottom - h, left + w, bottom);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
    }
}
