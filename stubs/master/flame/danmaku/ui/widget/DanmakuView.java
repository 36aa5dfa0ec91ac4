// Stand-in for the DanmakuFlameMaster barrage renderer (not served): a plain view that keeps the
// barrage items it is given and shows each one at its time as a line of text crossing the view from
// right to left. Its clock runs while it is started and not paused; items may come from any thread.
// Nothing is scheduled while no item waits.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Every item crosses the whole width from right to left in 4000 ms divided by the scroll speed
 * factor, whatever its type. It sits on one of six rows taken in turn. The context's overlap and
 * merging settings are stored but never read here, so items may overlap. The library instead keeps
 * fixed-position types still and places items by its own row search.
 */
public class DanmakuView extends FrameLayout implements IDanmakuView {

    private static final long CROSS_MS = 4000;
    private static final float DEFAULT_TEXT_SP = 16;
    private static final int LINES = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer timer = new DanmakuTimer();
    /** Items not shown yet, and the items whose line of text is on the view now. */
    private final List<BaseDanmaku> pending = new ArrayList<>();
    private final List<BaseDanmaku> shown = new ArrayList<>();
    private DanmakuContext context = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    /** The clock: baseTime at startedAt (uptime), running or not. */
    private volatile boolean running;
    private volatile boolean paused;
    private volatile long baseTime;
    private volatile long startedAt;
    private int nextLine;

    private final Runnable showDue = new Runnable() {
        @Override
        public void run() {
            timer.currMillisecond = getCurrentTime();
            showDueItems();
            if (callback != null) {
                callback.updateTimer(timer);
            }
            schedule();
        }
    };

    private final Runnable reschedule = new Runnable() {
        @Override
        public void run() {
            schedule();
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    /**
     * The parser runs on the caller's thread before this returns, and only the prepared callback
     * is posted to the main thread; the library parses on its own drawing thread.
     */
    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext danmakuContext) {
        context = danmakuContext;
        removeAllDanmakus();
        synchronized (pending) {
            pending.addAll(parser.load(danmakuContext, timer).items());
        }
        prepared = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    /** Lines of text need no drawing cache. */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    /**
     * The clock continues from its current time, which resume() relies on; the library's start()
     * restarts playback at 0.
     */
    @Override
    public void start() {
        baseTime = getCurrentTime();
        startedAt = SystemClock.uptimeMillis();
        running = true;
        paused = false;
        handler.post(reschedule);
    }

    @Override
    public void seekTo(long ms) {
        baseTime = ms;
        startedAt = SystemClock.uptimeMillis();
        removeLines();
        handler.post(reschedule);
    }

    @Override
    public void pause() {
        baseTime = getCurrentTime();
        running = false;
        paused = true;
        handler.removeCallbacks(showDue);
    }

    @Override
    public void resume() {
        paused = false;
        start();
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public long getCurrentTime() {
        return running ? baseTime + SystemClock.uptimeMillis() - startedAt : baseTime;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        synchronized (pending) {
            pending.add(item);
        }
        handler.post(reschedule);
    }

    @Override
    public void removeAllDanmakus() {
        synchronized (pending) {
            pending.clear();
        }
        removeLines();
    }

    @Override
    public void removeAllLiveDanmakus() {
        synchronized (pending) {
            for (Iterator<BaseDanmaku> it = pending.iterator(); it.hasNext(); ) {
                if (it.next().isLive) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void release() {
        running = false;
        prepared = false;
        handler.removeCallbacks(showDue);
        removeAllDanmakus();
    }

    /** Runs on the main thread: wakes up when the next pending item is due. */
    private void schedule() {
        handler.removeCallbacks(showDue);
        if (!running) {
            return;
        }
        long next = Long.MAX_VALUE;
        synchronized (pending) {
            for (BaseDanmaku item : pending) {
                next = Math.min(next, item.time);
            }
        }
        if (next != Long.MAX_VALUE) {
            handler.postDelayed(showDue, Math.max(0, next - getCurrentTime()));
        }
    }

    private void removeLines() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                shown.clear();
            }
        });
    }

    /** Runs on the main thread: every pending item whose time has come gets its line of text. */
    private void showDueItems() {
        List<BaseDanmaku> due = new ArrayList<>();
        long now = getCurrentTime();
        synchronized (pending) {
            for (Iterator<BaseDanmaku> it = pending.iterator(); it.hasNext(); ) {
                BaseDanmaku item = it.next();
                if (item.time <= now) {
                    due.add(item);
                    it.remove();
                }
            }
        }
        for (BaseDanmaku item : due) {
            showLine(item);
        }
    }

    private void showLine(final BaseDanmaku item) {
        final TextView line = new TextView(getContext());
        line.setText(item.text);
        line.setSingleLine(true);
        // A colour given without alpha is drawn opaque.
        line.setTextColor(Color.alpha(item.textColor) == 0 ? item.textColor | 0xFF000000 : item.textColor);
        if (item.textSize > 0) {
            line.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.textSize * context.scaleTextSize);
        } else {
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SP * context.scaleTextSize);
        }
        line.setShadowLayer(Math.max(context.styleWidth, 1), 0, 0,
                item.textShadowColor != 0 ? item.textShadowColor : Color.BLACK);
        line.setPadding(item.padding, item.padding, item.padding, item.padding);
        line.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onDanmakuClick(item);
                }
            }
        });
        int lineHeight = (int) (line.getTextSize() * 1.6f) + 2 * item.padding;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = context.displayTopOffset + (nextLine++ % LINES) * lineHeight;
        addView(line, params);
        shown.add(item);
        line.setTranslationX(getWidth());
        line.animate().translationX(-getWidth()).setDuration((long) (CROSS_MS / context.scrollSpeedFactor))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(line);
                        shown.remove(item);
                        if (callback != null && shown.isEmpty() && pendingIsEmpty()) {
                            callback.drawingFinished();
                        }
                    }
                });
        if (callback != null) {
            callback.danmakuShown(item);
        }
    }

    private boolean pendingIsEmpty() {
        synchronized (pending) {
            return pending.isEmpty();
        }
    }
}
