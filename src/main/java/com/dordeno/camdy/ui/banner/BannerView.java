/*
 * Auto-sliding banner strip made of a ViewPager fed by BannerAdapter, a row of position dots and a
 * hide button. Construction registers a weakly held handler with BannerMgr and schedules the first
 * auto-slide. setPageType must then run to load data and attach the adapter, because the
 * data-change handlers and dot drawing use the adapter without a null check. While resumed, the
 * pager moves one page every 5 seconds and wraps at the ends; a touch pauses the timer until
 * release.
 */
package com.dordeno.camdy.ui.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.ImageWorkerUtils;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.DeviceInfo;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;

import java.lang.ref.WeakReference;

public class BannerView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private WeakReference<Activity> mActivityRef;
    /**
     * Created by the first setPageType call and null until then.
     */
    BannerAdapter adapter = null;
    private ImageFetcherWithListener imageFetcher;
    public static final String KEY_BANNER_UPDATETIME = "BannerLastUpdateTimePref";
    public static final String KEY_PULL_TO_SHOW_BANNER = "key_pull_to_show_banner";
    private static final String TAG = "BannerView";

    /**
     * Handler message codes: MSG_AUTO_SLIDE advances the pager and MSG_DATA_CHANGED reloads banner
     * data.
     */
    private static final int MSG_AUTO_SLIDE = 4097;
    private static final int MSG_DATA_CHANGED = 4098;
    private static final int MSG_UNUSED = 4099;
    /**
     * Delay before each automatic page change, in milliseconds.
     */
    private static final int AUTO_SLIDE_DELAY_MS = 5000;

    private Button hideButton;
    private RelativeLayout bannerInfoLayout;

    /**
     * True while an auto-slide message is expected. It is cleared when a slide fires while paused,
     * so onResume knows to schedule a new one.
     */
    private boolean slideScheduled = false;
    /**
     * Cleared by onPause; while false, an arriving auto-slide moves nothing and the cycle stops.
     */
    private boolean resumed = true;

    private LinearLayout mDotsLayout;
    /**
     * Index of the dot currently drawn as selected.
     */
    private int mCurDotPosition = 0;

    /**
     * Pager index the auto-slide counts from. Before a wrap it is set to -1 or to the page count,
     * so the next index lands on the first or last page.
     */
    int currentPosition = 0;

    private BannerMessageHandler handler = null;

    private ViewPager mViewPager = null;

    /**
     * Auto-slide direction; true moves toward higher page indices.
     */
    boolean slideForward = true;
    private boolean dataLoaded = false;

    /**
     * Holds the view weakly so queued delayed messages do not keep a detached view alive; messages
     * arriving after it is collected are dropped.
     */
    private static class BannerMessageHandler extends Handler {
        private final WeakReference<BannerView> viewRef;

        public BannerMessageHandler(BannerView bannerView) {
            this.viewRef = new WeakReference<>(bannerView);
        }

        @Override
        public void handleMessage(Message msg) {
            BannerView bannerView = viewRef.get();
            if (null == bannerView)
                return;

            switch (msg.what) {
                case MSG_DATA_CHANGED:
                    // Drops any other queued data-change message, so back-to-back requests cause a
                    // single reload.
                    removeMessages(MSG_DATA_CHANGED);
                    BannerMgr.getInstance().dbBannerInfoQuery(bannerView.mContext);
                    final int count = BannerMgr.getInstance().getCount();
                    if (count > 0) {
                        // With banners present the strip is shown and its dots redrawn; otherwise
                        // it is hidden.
                        bannerView.update(false, true);
                    } else {
                        bannerView.hide();
                    }
                    bannerView.adapter.notifyDataSetChanged();
                    // refreshPage calls update again after the adapter rebuild, so the dots end up
                    // matching the new page count.
                    bannerView.refreshPage();
                    // Restarts the auto-slide timer from now.
                    removeMessages(MSG_AUTO_SLIDE);
                    sendEmptyMessageDelayed(MSG_AUTO_SLIDE, AUTO_SLIDE_DELAY_MS);
                    LogUtils.e(TAG, "banner MSG_DATA_CHANGED , count=" + count);
                    break;
                // Same reload as a data change, but it does not clear queued duplicates and always
                // calls update, which itself hides the strip when the count is zero.
                case BannerMgr.MSG_DATA_ITME_CHANGED:
                    BannerMgr.getInstance().dbBannerInfoQuery(bannerView.mContext);
                    bannerView.update(false, true);
                    bannerView.adapter.notifyDataSetChanged();
                    bannerView.refreshPage();
                    removeMessages(MSG_AUTO_SLIDE);
                    sendEmptyMessageDelayed(MSG_AUTO_SLIDE, AUTO_SLIDE_DELAY_MS);
                    break;
                case MSG_AUTO_SLIDE:
                    // Only slideToNextPage reschedules, so a paused view ends the cycle here;
                    // clearing slideScheduled lets onResume restart it.
                    if (bannerView.resumed) {
                        if (bannerView.adapter != null
                                && bannerView.adapter.getBannerCount() > 0) {
                            bannerView.slideToNextPage();
                        }
                    } else {
                        bannerView.slideScheduled = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BannerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerView(final Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        mContext = context.getApplicationContext();
        handler = new BannerMessageHandler(this);
        // The context passed to any constructor must be an Activity, or this cast throws.
        mActivityRef = new WeakReference<Activity>((Activity) context);

        // Registers this view's handler with the shared manager and opens the disk cache on first
        // use.
        BannerMgr.getInstance().init(mContext, handler);

        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.v4_jallarix_com_banner_view, this, true);

        // Without a live activity, setup stops here and the pager, dots and hide button stay
        // unset.
        Activity activity = mActivityRef.get();
        if (null == activity)
            return;

        mDotsLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        // Schedules the first auto-slide five seconds after construction.
        slideScheduled = true;
        handler.removeMessages(MSG_AUTO_SLIDE);
        handler.sendEmptyMessageDelayed(MSG_AUTO_SLIDE, AUTO_SLIDE_DELAY_MS);

        mViewPager.setOnPageChangeListener(mOnPageChangeListener);

        bannerInfoLayout = (RelativeLayout) findViewById(R.id.banner_info_layout);

        hideButton = (Button) findViewById(R.id.btnHide);
        hideButton.setOnClickListener(this);
        MSize dialogSize = DeviceInfo.getScreenSize(activity);
        RelativeLayout.LayoutParams params = (LayoutParams) bannerInfoLayout.getLayoutParams();
        params.width = dialogSize.width;
        // Height is one third of the screen width, so 1080 px wide gives 360 px high; the image
        // worker gets the same size.
        params.height = params.width * 1 / 3;

        imageFetcher = ImageWorkerUtils.createAvatarImageWorker(getContext(),
                params.width, params.height);
        bannerInfoLayout.setLayoutParams(params);
    }

    /**
     * Reloads the banner data through the handler.
     */
    public void updateData(){
        // Handled later on the handler's thread, which reloads the data, rebuilds the pages and
        // restarts the slide timer.
        handler.sendEmptyMessage(MSG_DATA_CHANGED);
    }

    /**
     * Moves the pager to currentPosition and selects the first dot, then shows or hides the strip
     * by the manager's count.
     */
    private void refreshPage() {
        if (BannerMgr.getInstance().getCount() > 0) {
            mViewPager.setCurrentItem(currentPosition);
            setCurDot(0);
            update(false, true);
        } else {
            hide();
        }
    }

    /**
     * The query runs first so a newly created adapter builds its pages from fresh data. The
     * adapter is created and attached only on the first call; later calls reuse it.
     */
    public void setPageType() {
        Activity activity = mActivityRef.get();
        if (null == activity)
            return;

        BannerMgr.getInstance().dbBannerInfoQuery(mContext);

        if (adapter == null) {
            adapter = new BannerAdapter(activity, imageFetcher);
            mViewPager.setAdapter(adapter);
        }

        refreshPage();

        bannerInfoLayout.setBackgroundResource(R.drawable.jallarix_default_no_banner);
    }

    /**
     * Returns with no banners or when the banner area is not visible, and schedules nothing, so
     * the cycle stops until another message restarts it.
     */
    private void slideToNextPage() {
        if (adapter == null || adapter.getBannerCount() <= 0
                || (bannerInfoLayout != null && bannerInfoLayout.getVisibility() != View.VISIBLE)) {
            return;
        }

        // loop to beginning of the list if reaches the end.
        int maxPageIndex = adapter.getCount() - 1;
        // With 3 pages going forward, index 2 sets currentPosition to -1 and jumps to page 0
        // without animation. Going backward, index 0 sets it to 3 and jumps to page 2. Moves
        // between inner pages animate.
        if (slideForward) {
            if (currentPosition >= maxPageIndex) {
                currentPosition = -1;
                mViewPager.setCurrentItem(currentPosition + 1, false);
            } else {
                mViewPager.setCurrentItem(currentPosition + 1, true);
            }
        } else {
            if (currentPosition <= 0) {
                currentPosition = maxPageIndex + 1;
                mViewPager.setCurrentItem(currentPosition - 1, false);
            } else {
                mViewPager.setCurrentItem(currentPosition - 1, true);
            }
        }

        // schedule next auto slide;
        handler.removeMessages(MSG_AUTO_SLIDE);
        // Reached only after a move, so the timer keeps running only while slides go ahead.
        handler.sendEmptyMessageDelayed(MSG_AUTO_SLIDE, AUTO_SLIDE_DELAY_MS);
    }

    /**
     * Schedules only if a slide fired while paused; otherwise the already pending message keeps
     * the cycle going.
     */
    public void onResume() {
        resumed = true;
        if (!slideScheduled) {
            slideScheduled = true;
            handler.sendEmptyMessageDelayed(MSG_AUTO_SLIDE, AUTO_SLIDE_DELAY_MS);
        }
    }

    /**
     * Pending messages still arrive; the next auto-slide sees resumed false and stops the cycle.
     */
    public void onPause() {
        resumed = false;
    }

    public void uninit() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger down cancels the pending slide, and lifting or cancelling restarts the 5-second
        // delay, so the page never moves under a touch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeMessages(MSG_AUTO_SLIDE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(MSG_AUTO_SLIDE);
                handler.sendEmptyMessageDelayed(MSG_AUTO_SLIDE, AUTO_SLIDE_DELAY_MS);
                break;
        }
        // The event is always passed on, so the pager still receives swipes.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Before hiding, the hide button stores "0" under the update-time key and false under the
        // pull-to-show key.
        if (v.equals(hideButton)) {
            AppPreferencesSetting.getInstance().setAppSettingStr(
                    KEY_BANNER_UPDATETIME, "0");
            AppPreferencesSetting.getInstance().setAppSettingBoolean(
                    KEY_PULL_TO_SHOW_BANNER, false);
            hide();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * GONE removes this whole view from layout, but the inner banner area keeps its own
     * visibility.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Does nothing once the activity is gone. The view is shown and its dots redrawn only when the
     * manager has banners and enableExpoloreClick is true; any other case hides it.
     */
    public void update(boolean forceRefresh, boolean enableExpoloreClick) {
        Activity activity = mActivityRef.get();
        if (null == activity)
            return;

        if (BannerMgr.getInstance().getCount() > 0 && enableExpoloreClick) {
            setVisibility(View.VISIBLE);
            updateSlideDots();
        } else {
            hide();
        }
    }

    /**
     * Checks only the inner banner area's own visibility flag, which hide does not change.
     */
    public boolean isBannerShown() {
        return (bannerInfoLayout != null && bannerInfoLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Rebuilds one 5 dp dot per adapter page, each after the first spaced 6 dp from the one
     * before. It then reselects the previous dot index, so the adapter must already be set.
     */
    private void updateSlideDots() {
        mDotsLayout.removeAllViews();

        int dotWidth = ComUtil.dpFloatToPixel(mContext, 5);
        int dotHeight = ComUtil.dpFloatToPixel(mContext, 5);

        int pageCount = adapter.getCount();
        int marginPix = 0;
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.v4_jallarix_com_dot_selector);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotWidth, dotHeight);

            if (i > 0) {
                marginPix = ComUtil.dpToPixel(mContext, 6);
                layoutParams.leftMargin = marginPix;
            }

            imageView.setEnabled(false);

            mDotsLayout.addView(imageView, layoutParams);
        }
        // If the old index is beyond the new dot count, setCurDot ignores it and no dot is
        // selected.
        setCurDot(mCurDotPosition);
    }

    /**
     * An out-of-range index is ignored. The previous dot is deselected only if it still exists,
     * for example after a rebuild with fewer dots.
     */
    final void setCurDot(int index) {
        if (index < 0 || index > mDotsLayout.getChildCount() - 1)
            return;

        if (mCurDotPosition >= 0
                && mCurDotPosition < mDotsLayout.getChildCount())
            mDotsLayout.getChildAt(mCurDotPosition).setSelected(false);
        mDotsLayout.getChildAt(index).setSelected(true);

        mCurDotPosition = index;
    }

    /**
     * Field initializers run after the super constructor and before init, so this listener already
     * exists when initUI installs it.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new BannerPageChangeListener(this);
}
