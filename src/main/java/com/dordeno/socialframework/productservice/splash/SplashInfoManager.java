/*
 * Chooses which downloaded splash image to show and keeps the local image cache in step with the
 * splash list from SplashDataCenter. checkSplashLocalReady walks the current splashes. When asked,
 * it deletes the cached files of splashes that expired more than seven days earlier, and it queues
 * downloads for unexpired splashes whose file is missing. getCurrentSplashItem takes the splashes
 * for the current time, drops any whose file is not cached yet, and rotates through the rest using
 * an index saved in app preferences. Both methods locate files through getUrlLocalCachePath.
 */
package com.dordeno.socialframework.productservice.splash;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.camdy.data.splash.SplashDataCenter;
import com.dordeno.camdy.model.SplashItemInfo;
import com.dordeno.camdy.page.util.DateUtil;
import com.dordeno.jallarix.baseservice.DownloadSocialMgr;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.FileUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SplashInfoManager {

    private static final String PREF_UPDATE_TIME_KEY = "pref_update_time_key";
    private static final String PREF_SPLASH_READY_TIME_KEY = "pref_splash_ready_time_key";
    private static final String PREF_SPLASH_SHOW_INDEX = "pref_splash_show_index";

    /**
     * The same pattern formats the time string passed to getCurShowSplash and parses stored time
     * strings. A new SimpleDateFormat is built on each call.
     */
    private static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String LOCAL_CACHE_DIR = CommonConfigure.APP_DATA_PATH + ".splash/";

    public SplashInfoManager() {

    }

    /**
     * Returns false for an empty string or one that does not parse with TIME_FORMAT. Otherwise it
     * returns whether DateUtil counts the parsed date as today.
     */
    private static Boolean isTimeToday(String time) {
        if (!TextUtils.isEmpty(time)) {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_FORMAT);
            try {
                Date date = simpleDateFormat.parse(time);
                return DateUtil.isToday(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private static boolean isUpdateTimeToday() {
        // An unset key reads as an empty string, so the result stays false until a time has been
        // saved.
        String updateTime = AppPreferencesSetting.getInstance().getAppSettingStr(PREF_UPDATE_TIME_KEY, "");
        return isTimeToday(updateTime);
    }

    private static boolean isSplashReadyToday() {
        String updateTime = AppPreferencesSetting.getInstance().getAppSettingStr(PREF_SPLASH_READY_TIME_KEY, "");
        return isTimeToday(updateTime);
    }

    private static String formatCurrentTime() {
        String timeStr = "";
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_FORMAT);
        timeStr = simpleDateFormat.format(date);
        return timeStr;
    }

    /**
     * Returns true when every unexpired splash with an image url already has its file cached, and
     * also true for a null or empty list. Each missing file is enqueued with DownloadSocialMgr and
     * started when a positive id comes back.
     */
    public static boolean checkSplashLocalReady(Context context, boolean delExpired) {
        SplashDataCenter.getInstance();
        List<SplashItemInfo> splashItemInfoList = SplashDataCenter.getCurrentSplashs(context);
        boolean localReady = true;
        if (splashItemInfoList != null && splashItemInfoList.size() > 0) {
            Calendar calendar = Calendar.getInstance();
            // Cutoff seven days back. For example, on day 10 a splash whose expiry day is before
            // day 3 has its file deleted when delExpired is true.
            calendar.add(Calendar.DAY_OF_YEAR, -7);

            Date oldestDate = calendar.getTime();
            for (SplashItemInfo splashItemInfo : splashItemInfoList) {
                if (splashItemInfo != null && !TextUtils.isEmpty(splashItemInfo.getImgurl())) {
                    String urlLocalPath = getUrlLocalCachePath(splashItemInfo.getImgurl());
                    Date expiretime = splashItemInfo.getDateExpiretime();
                    Date today = new Date();
                    boolean expired = false;
                    //判断是否已失效
                    if (!TextUtils.isEmpty(splashItemInfo.getExpiretime())) {
                        // A splash counts as expired unless DateUtil.isAfterDay puts its expiry
                        // after today. A splash with an empty expiretime string is never treated
                        // as expired.
                        if (!DateUtil.isAfterDay(expiretime, today)) { //已失效
                            expired = true;
                            //超过一个星期失效的删除文件
                            if (delExpired && DateUtil.isBeforeDay(expiretime, oldestDate)) {
                                FileUtils.deleteFile(urlLocalPath);
                            }
                        }
                    }

                    if (!expired) {
                        boolean isExited = FileUtils.isFileExisted(urlLocalPath);
                        if (!isExited) {
                            long downLoadId = DownloadSocialMgr.enqueue(context, splashItemInfo.getImgurl(),
                                    urlLocalPath, 0, 6);
                            if (downLoadId > 0) {
                                DownloadSocialMgr.startDownload(context, downLoadId);
                            }
                            // localReady goes false even when enqueue returns no positive id, so
                            // the caller sees not ready until the file exists on disk.
                            localReady = false;
                        }
                    }
                }
            }
        }

        return localReady;
    }

    /**
     * Returns null when no splash for the current time has a cached file.
     */
    public static SplashItemInfo getCurrentSplashItem(Context context) {
        SplashItemInfo currentSplashItemInfo = null;
        String currentTime = formatCurrentTime();
        List<SplashItemInfo> splashItemInfoList = SplashDataCenter.getInstance().getCurShowSplash(context, currentTime);
        if (splashItemInfoList != null && splashItemInfoList.size() > 0) {
            //只显示本地已下载好的资源
            for (int i = splashItemInfoList.size(); i > 0; i--) {
                // Walking backwards keeps the indexes of entries not yet visited valid while
                // remove(i - 1) shifts later ones down. This edits the list that SplashDataCenter
                // returned.
                SplashItemInfo splashItemInfo = splashItemInfoList.get(i - 1);
                if (splashItemInfo != null) {
                    String urlLocalPath = getUrlLocalCachePath(splashItemInfo.getImgurl());
                    boolean isExited = FileUtils.isFileExisted(urlLocalPath);
                    if (!isExited) { //资源没下载,不显示
                        splashItemInfoList.remove(i - 1);
                    }
                }
            } //for

            int loopSize = splashItemInfoList.size();
            if (loopSize <= 0) {
                // nothing
            } else if (loopSize == 1) {
                // A single splash is returned without reading or updating the saved index.
                currentSplashItemInfo = splashItemInfoList.get(0);
            } else {
                //循环显示
                int lastIndex = AppPreferencesSetting.getInstance().getAppSettingInt(PREF_SPLASH_SHOW_INDEX, -1);
                // With three cached splashes and a saved index of 2, the next index is (2 + 1) % 3
                // = 0. The unset default of -1 also gives 0, and a saved index larger than a
                // shrunken list is reduced modulo the new size.
                int currentIndex = (lastIndex + 1) % loopSize;
                AppPreferencesSetting.getInstance().setAppSettingInt(PREF_SPLASH_SHOW_INDEX, currentIndex);
                currentSplashItemInfo = splashItemInfoList.get(currentIndex);
            }

        }

        return currentSplashItemInfo;
    }

    /**
     * Returns an empty string for a null or empty url. Otherwise slashes in the relative path from
     * ComUtil become underscores, so every image sits flat in LOCAL_CACHE_DIR; for example, a
     * relative path a/b/c.jpg becomes a_b_c.jpg.
     */
    public static String getUrlLocalCachePath(String urlString) {
        String urlLocalPath = "";

        if (TextUtils.isEmpty(urlString)) {
            return urlLocalPath;
        }

        String urlRelativePath = ComUtil.getUrlRelativePath(urlString);
        urlRelativePath = urlRelativePath.replace("/", "_");
        urlLocalPath = LOCAL_CACHE_DIR + urlRelativePath;

        return urlLocalPath;
    }
}
