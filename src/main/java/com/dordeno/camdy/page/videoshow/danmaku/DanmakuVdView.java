/*
 * A LinearLayout that inflates a layout holding a danmaku engine view and drives it. The
 * constructor configures one DanmakuContext, which later feeds both the parser and the live
 * danmakus. setDanmakuInfos must come before playback: it wraps the list in a ListDanmakuParse,
 * attaches the draw callback and click listener, and prepares the engine. The add methods either
 * insert live danmakus timed just ahead of the current position, or convert a stored entry using
 * the parser's timer. onDestory releases and nulls the engine view, after which the null-guarded
 * methods do nothing.
 */
package com.dordeno.camdy.page.videoshow.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dordeno.camdy.R;
import com.dordeno.camdy.data.barrage.BarrageDataCenter;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.videoeditor.util.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuVdView extends LinearLayout {

    private final String TAG = getClass().getSimpleName();

    /**
     * Package-private so that DanmakuDrawCallback can start, clear and seek it; null after
     * onDestory.
     */
    IDanmakuView danmakuView;
    private DanmakuContext danmakuContext = DanmakuContext.create();
    boolean autoReplay = false;
    /**
     * Both flags are read by DanmakuDrawCallback. autoPlay starts playback as soon as prepare
     * completes.
     */
    boolean autoPlay = true;

    private static final int LIVE_DELAY_MS = 500; // 实时弹幕显示的延迟显示时间
    private static final float BASE_TEXT_SIZE = 15; // 弹幕的基准字体大小
    private List<BarrageDataCenter.BarrageInfo> barrageInfos;

    public DanmakuVdView(Context context) {
        this(context, null);
    }

    public DanmakuVdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.sam_video_show_danmaku_view, this, true);
        // The layout's sv_danmaku view must implement IDanmakuView, or this cast throws.
        danmakuView = (IDanmakuView) view.findViewById(R.id.sv_danmaku);

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        // Only right-to-left scrolling and top-fixed types are listed here; other types keep the
        // library's default.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        // Uses a stroked style of width 3 and scales speed and text by 1.2. The top offset of the
        // status bar height keeps danmakus below the status bar.
        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .preventOverlapping(overlappingEnablePair).setDisplayTopOffset(ComUtil.getStatusBarHeight(getContext()));
    }

    /**
     * Set by setDanmakuInfos; addDanmaku reads its timer, so it must be called after
     * setDanmakuInfos.
     */
    private BaseDanmakuParser mParser;

    public void setDanmakuInfos(List<BarrageDataCenter.BarrageInfo> barrageInfos) {
        this.barrageInfos = barrageInfos;
        setupDanmaku();
    }

    /**
     * Each call builds a new parser and prepares the engine again with the same context; once the
     * view has been released, nothing happens.
     */
    private void setupDanmaku() {
        if (danmakuView != null) {
            mParser = createParser(barrageInfos);
            danmakuView.setCallback(new DanmakuDrawCallback(this));
            danmakuView.setOnDanmakuClickListener(new DanmakuClickListener(this));
            danmakuView.prepare(mParser, danmakuContext);
            danmakuView.enableDanmakuDrawingCache(true);
        }
    }

    private BaseDanmakuParser createParser(List<BarrageDataCenter.BarrageInfo> statsData) {
        BaseDanmakuParser parser = new ListDanmakuParse(statsData);
        return parser;
    }

    public void setIsAutoRePlay(boolean autoReplay) {
        this.autoReplay = autoReplay;
    }

    public void setIsAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void onDestory() {
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    public void hide() {
        if (danmakuView != null) {
            danmakuView.hide();
        }
    }

    public void show() {
        if (danmakuView != null) {
            danmakuView.show();
        }
    }

    /**
     * Ignored until the engine is prepared. The seek comes after start, so playback resumes at ms;
     * start() without an argument rewinds to 0.
     */
    public void start(long ms) {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.start();
            danmakuView.seekTo(ms);
        }
    }

    public void start() {
        start(0);
    }

    public void pause() {
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    public void reset() {
        if (danmakuView != null) {
            danmakuView.removeAllDanmakus();
        }
    }

    public boolean isPaused() {
        return danmakuView != null && danmakuView.isPaused();
    }

    public void resume() {
        if (danmakuView != null && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    public void addDanmakuOnlyText(CharSequence text) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);

        if (danmaku != null && danmakuView != null) {
            danmaku.text = text;
            danmaku.padding = 5;
            danmaku.priority = 1;
            danmaku.isLive = true;
            // The danmaku appears half a second after the engine's current time, not at a
            // video-position timing.
            danmaku.time = danmakuView.getCurrentTime() + LIVE_DELAY_MS;
            // Example: a density of 3.0 gives 15 × 2.4 = 36, and a density of 2.0 gives 21.
            danmaku.textSize = BASE_TEXT_SIZE * (Constants.mDeviceDensity - 0.6f);
            danmaku.textColor = Color.rgb(randomColorChannel(), randomColorChannel(), randomColorChannel());
            danmaku.textShadowColor = Color.parseColor("#10000000");
            danmakuView.addDanmaku(danmaku);
        }

    }

    /**
     * 发表一个带有头像的弹幕
     *
     * @param headerDrawable 头像图片
     * @param text           弹幕文字
     */
    public void addDanmakuWithAvatar(Drawable headerDrawable, CharSequence text) {
        // Unlike addDanmakuOnlyText, this uses danmakuView without a null check, so it must not be
        // called after onDestory.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = buildAvatarText(headerDrawable, text);
        danmaku.padding = 5;
        danmaku.priority = 1;
        danmaku.isLive = true;
        danmaku.time = danmakuView.getCurrentTime() + LIVE_DELAY_MS;
        danmaku.textSize = BASE_TEXT_SIZE * (Constants.mDeviceDensity - 0.6f);
        danmaku.textColor = Color.RED;
        danmaku.textShadowColor = Color.TRANSPARENT;
        danmakuView.addDanmaku(danmaku);
    }

    private SpannableStringBuilder buildAvatarText(Drawable headerDrawable, CharSequence text) {
        String placeHolder = "placeHolder";
        // These bounds also change the caller's drawable; CenterImageSpan takes its size and
        // vertical placement from them.
        headerDrawable.setBounds(0, 0, 100, 100);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(placeHolder);
        // The image span covers every placeholder character, so the avatar renders in their place
        // and the appended text follows it.
        spannableStringBuilder.setSpan(new CenterImageSpan(headerDrawable), 0, placeHolder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(text);
        return spannableStringBuilder;
    }


    public void addDanmaku(BarrageDataCenter.BarrageInfo item){
        // Produces a non-live danmaku at the entry's own timing, sharing the prepared parser's
        // timer.
        BaseDanmaku danmaku = ListDanmakuParse.parse(danmakuContext, item, mParser.getTimer());
        if (danmaku != null && danmakuView != null) {
            danmakuView.addDanmaku(danmaku);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is claimed by this layout and routed to its own onTouchEvent, so the child
        // views receive none.
        return true;
    }

    private Random random = new Random();

    /**
     * Picks one of three values with equal chance: 255, a value from 130 to 254, or a value from 0
     * to 254. Calling it per channel gives mostly bright mixed colours.
     */
    private int randomColorChannel() {
        final int[] channels = {
                255,
                ((int) (130 + Math.random() * 125)),
                random.nextInt(255),

        };

        return channels[random.nextInt(3)];
    }


    private BaseCacheStuffer.Proxy cacheStufferProxy = new DanmakuCacheProxy(this);

}
