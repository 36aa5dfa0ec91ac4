/*
 * Pre-downloads banner images in the background so each one is in the thumbnail cache before it is
 * shown, and notifies the owning BannerMgr's handler as each banner is handled. loadBanners walks
 * the list passed as the first execute parameter and publishes progress once per non-null banner.
 * updateProgress turns each progress event into a handler message, and onBannerFinished clears
 * mgr.loadTask when the run completes.
 */
package com.dordeno.camdy.ui.banner;

import com.dordeno.camdy.data.banner.BannerDataCenter;
import com.dordeno.jallarix.common.ExAsyncTask;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcher;

import java.util.ArrayList;

class BannerCacheTask extends ExAsyncTask {
    private final BannerMgr mgr;

    BannerCacheTask(BannerMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBanners(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onBannerFinished((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }

    /**
     * Sends message code 8192 with zero arguments; the banner index in values is not passed on, so
     * the handler only learns that one more banner was handled.
     */
    protected void updateProgress(Integer... values) {
        if (mgr.mHandler != null) {
            mgr.mHandler.sendMessage(mgr.mHandler.obtainMessage(8192, 0, 0));
        }
        super.onProgressUpdate(values);
    }

    protected void onBannerFinished(Boolean result) {
        mgr.loadTask = null;
        super.onPostExecute(result);
    }

    /**
     * Cancellation is checked only before a download, so banners already cached are still reported
     * after a cancel. Progress is published whether the download succeeded or not, and the result
     * is true on every path.
     */
    protected Boolean loadBanners(Object... params) {
        ArrayList<BannerDataCenter.BannerInfo> banners = (ArrayList<BannerDataCenter.BannerInfo>) params[0];
        for (int i = 0; i < banners.size(); i++) {
            BannerDataCenter.BannerInfo banner = banners.get(i);
            if (banner != null) {
                if (BannerMgr.isThumbnailCached(banner.contentUrl)) {
                    LogUtils.e("BannerMgr", "banner was cached:" + banner.contentUrl);
                    publishProgress(new Integer[]{i});
                } else {
                    if (isCancelled()) {
                        return true;
                    }
                    LogUtils.e("BannerMgr", banner.contentUrl);
                    ImageFetcher.downloadBitmap(mgr.mContext, banner.contentUrl);
                    if (BannerMgr.isThumbnailCached(banner.contentUrl)) {
                        LogUtils.e("BannerMgr", "banner cached OK:" + banner.contentUrl);
                    } else {
                        LogUtils.e("BannerMgr", "banner cached fail:" + banner.contentUrl);
                    }
                    publishProgress(new Integer[]{i});
                }
            }
        }
        return true;
    }
}
