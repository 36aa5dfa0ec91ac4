/*
 * A parser that turns a list of BarrageInfo entries into the danmaku library's collection. The
 * engine calls parse() when DanmakuVdView prepares it, and buildDanmakus converts each entry using
 * the context and timer held by the base parser. The static parse converts a single entry and is
 * also used by DanmakuVdView.addDanmaku to insert an entry later with the parser's timer. All
 * entries become non-live scrolling danmakus at their own timing.
 */
package com.dordeno.camdy.page.videoshow.danmaku;

import com.dordeno.camdy.data.barrage.BarrageDataCenter;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class ListDanmakuParse extends BaseDanmakuParser {

    private List<BarrageDataCenter.BarrageInfo> barrageInfos;

    @Override
    protected IDanmakus parse() {
        return buildDanmakus();
    }

    /**
     * Takes a raw List; its elements must be BarrageInfo, or the reads in buildDanmakus fail on
     * the cast.
     */
    public ListDanmakuParse(List barrageInfos) {
        this.barrageInfos = barrageInfos;
    }

    public ListDanmakuParse() {
    }

    public void setDanmaInfos(List<BarrageDataCenter.BarrageInfo> barrageInfos) {
        this.barrageInfos = barrageInfos;
    }

    private Danmakus buildDanmakus() {
        Danmakus result = new Danmakus();
        // A null or empty list yields an empty collection, so prepare still succeeds with nothing
        // to show.
        if (barrageInfos == null || barrageInfos.isEmpty()) {
            return result;
        }


        for (int i = 0; i < barrageInfos.size(); i++) {
            BarrageDataCenter.BarrageInfo barrageInfo = barrageInfos.get(i);
            BaseDanmaku danma = parse(mContext, barrageInfo, mTimer);
            result.addItem(danma);
        }
        return result;
    }

    public static BaseDanmaku parse(DanmakuContext danmakuContext, BarrageDataCenter.BarrageInfo barrageInfo, DanmakuTimer danmakuTimer){
        // Each entry keeps its own text, colour, size and timing, unlike the live danmakus in
        // DanmakuVdView, which use computed sizes and random colours.
        BaseDanmaku danmu = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, danmakuContext);
        danmu.time = barrageInfo.timing;
        danmu.isLive = false;
        // Priority 0 marks these as ordinary danmakus, unlike the priority 1 used for live ones.
        danmu.priority = 0;  // 可能会被各种过滤器过滤并隐藏显示
        danmu.text = barrageInfo.content;
        danmu.textColor = barrageInfo.fontColor;
        danmu.textSize = barrageInfo.fontSize;
        danmu.index = 0;
        danmu.userHash = barrageInfo.userAvatar;
        danmu.setTimer(danmakuTimer);
        return danmu;
    }
}
