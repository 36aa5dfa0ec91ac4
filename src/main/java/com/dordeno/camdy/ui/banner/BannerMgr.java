/*
 * Process-wide store of banner entries, shared through getInstance. dbBannerInfoQuery loads
 * entries from BannerDataCenter and keeps only those whose image is already in the disk cache,
 * sorted by orderNo. It hands the rest to a background BannerCacheTask. init must run first to set
 * the context and open the static disk cache; until then no image counts as cached. Count and
 * lookup are synchronized on the instance, and the list itself is a synchronized list.
 */
package com.dordeno.camdy.ui.banner;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.camdy.data.banner.BannerDataCenter;
import com.dordeno.camdy.data.banner.BannerDataCenter.BannerInfo;
import com.dordeno.jallarix.common.ExAsyncTask;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.bitmapfun.util.DiskLruCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BannerMgr {
    private static final String TAG = "BannerMgr";
    /**
     * Message code that BannerView handles by reloading banners and rebuilding its pages.
     */
    public static final int MSG_DATA_ITME_CHANGED = 8192;

    public static final String BANNER_CACHE_KEY = "Banner";

    Handler mHandler;
    Context mContext;
    private List<BannerInfo> bannerInfos;
    /**
     * Set when a cache task starts; while it is non-null, fetchUncachedBanners launches no further
     * task.
     */
    ExAsyncTask<Object, Integer, Boolean> loadTask;

    private static BannerMgr instance = null;

    /**
     * Static disk cache shared by all callers, capped at 10485760 bytes (10 MiB) and opened on the
     * first init.
     */
    private static DiskLruCache mDiskCache = null;

    private BannerMgr() {
        bannerInfos = Collections
                .synchronizedList(new ArrayList<BannerInfo>());
        loadTask = null;
    }

    /**
     * Lazily creates the single instance; the method is synchronized on the class, so concurrent
     * first calls create only one.
     */
    public synchronized static BannerMgr getInstance() {
        if (null == instance)
            instance = new BannerMgr();
        return instance;
    }

    /**
     * Keeps the application context rather than the one given, plus the handler. The cache is
     * opened only if not already open, in a disk cache directory named http.
     */
    public synchronized void init(Context context, Handler handler) {
        mContext = context.getApplicationContext();
            if (mDiskCache == null) {
                mDiskCache = DiskLruCache
                        .openCache(
                                mContext,
                                DiskLruCache.getDiskCacheDir(mContext,
                                        "http"),
                                10485760L);
            }

        mHandler = handler;
    }

    /**
     * Empties the list but keeps the context, handler and disk cache.
     */
    public void uninit() {
        if (bannerInfos != null)
            bannerInfos.clear();
    }

    public synchronized int getCount() {
        return null == bannerInfos ? 0 : bannerInfos.size();
    }

    /**
     * Walks from the end so removing index i does not shift entries not yet visited, and inserting
     * at 0 keeps cached entries in their original order. For example, with A, B and C where only B
     * is uncached, cachedDataList becomes A, C and dataList is left holding B.
     */
    public void dbBannerInfoQuery(Context context) {
        List<BannerInfo> dataList = BannerDataCenter.getInstance().getDataList(context);

        if (null != dataList) {
            List<BannerInfo> cachedDataList  = new ArrayList<BannerInfo>();
            int dataLen = dataList.size();
            for (int i = dataLen - 1; i >= 0; i--) {
                BannerInfo bannerInfo = dataList.get(i);
                if (isThumbnailCached(bannerInfo.contentUrl)) {
                    cachedDataList.add(0, bannerInfo);
                    dataList.remove(i);
                }
            }

            // Collections.sort is stable, so entries with equal orderNo keep the data center's
            // order.
            Collections.sort(cachedDataList, new ComparatorBanner());

            // The list is replaced under the instance lock, so the synchronized getCount and
            // getBannerInfo never see it half rebuilt.
            synchronized (this) {
                bannerInfos.clear();
                bannerInfos.addAll(cachedDataList);
            }

            // fetch the banners whose thumbnails are not cached yet.
            if (dataList.size() > 0) {
                fetchUncachedBanners(dataList);
            }
        }
    }

    /**
     * Orders by orderNo ascending. Explicit comparisons cannot overflow the way subtracting two
     * ints can.
     */
    public class ComparatorBanner implements Comparator<BannerInfo> {
        @Override
        public int compare(BannerInfo b1, BannerInfo b2) {
            if (b1.orderNo < b2.orderNo) {
                return -1;
            } else if (b1.orderNo > b2.orderNo){
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * An out-of-range position returns null instead of throwing.
     */
    public synchronized BannerInfo getBannerInfo(int pos) {
        if (null != bannerInfos && pos >= 0 && pos < bannerInfos.size()) {
            return bannerInfos.get(pos);
        }
        return null;
    }

    /**
     * False when the position has no entry or its URL is empty; otherwise the answer comes from
     * the URL check.
     */
    public Boolean isThumbnailCached(int pos) {
        BannerInfo bannerInfo = getBannerInfo(pos);
        if (bannerInfo != null
                && !TextUtils.isEmpty(bannerInfo.contentUrl)) {
            return isThumbnailCached(bannerInfo.contentUrl);
        }
        return false;
    }

    /**
     * False if the cache was never opened or gives no file path for the URL; otherwise true only
     * when that file exists on disk.
     */
    public static Boolean isThumbnailCached(String url) {
        if (mDiskCache == null)
            return false;

        String filePath = mDiskCache.getFile(url);
        if (filePath == null)
            return false;

        return FileUtils.isFileExisted(filePath);
    }

    /**
     * Starts a task only with a non-empty list, an available network and no task already held. If
     * starting throws, the exception is ignored and loadTask stays null.
     */
    private void fetchUncachedBanners(List<BannerInfo> uncachedBanners) {
        if (null != uncachedBanners && !uncachedBanners.isEmpty()
                && NetworkCommonUtils.isNetworkAvaliable(mContext) && loadTask == null) {
            try {
                loadTask = new BannerCacheTask(this)
                        .execute(uncachedBanners);
            } catch (Exception e) {
            }
        }
    }
}
