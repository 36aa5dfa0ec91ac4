/*
 * Exposes the product database through the base content provider. It registers numeric ids for the
 * tables and views that requests may address. It builds a single ProductProviderDatabaseHelper on
 * first use and places its database file under the app data path. When that path is not yet set,
 * it resolves main storage first.
 */
package com.dordeno.socialframework.productservice;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.dordeno.jallarix.baseservice.BaseProvider;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.StorageInfo;
import com.dordeno.jallarix.datacenter.SocialDBHelper;

import java.util.HashMap;

/**
 * Social 资源提供器类
 */
public class ProductSocialProvider extends BaseProvider {

    /**
     * 为对外提供表名和 uri ID，需要在这里注册
     *
     * @param hashMap 对外资源提供表
     */
    @Override
    public void onRegisterTable(HashMap<Integer, String> hashMap) {

        // The ids run contiguously from 2002 to 2060, one per name. They include views such as
        // MyVideosView next to their tables, and SQLite's own sqlite_sequence, which holds the
        // AUTOINCREMENT counters. Reusing an id would replace the earlier name, because
        // HashMap.put overwrites.
        hashMap.put(2002, "VideoCard");
        hashMap.put(2003, "Publish");
        hashMap.put(2004, "MyVideos");
        hashMap.put(2005, "MyVideosView");
        hashMap.put(2006, "UsersVideos");
        hashMap.put(2007, "UsersVideosView");
        hashMap.put(2008, "CollectVideos");
        hashMap.put(2009, "CollectVideosView");
        hashMap.put(2010, "BlackList");
        hashMap.put(2011, "SNS");
        hashMap.put(2012, "UserAccount");
        hashMap.put(2013, "UserInfo");
        hashMap.put(2014, "TopicVideos");
        hashMap.put(2015, "TopicVideosView");
        hashMap.put(2016, "TopicCategorys");
        hashMap.put(2017, "TopicListByModel");
        hashMap.put(2018, "TopicCard");
        hashMap.put(2019, "CategoryTopics");
        hashMap.put(2020, "CategoryTopicsView");
        hashMap.put(2021, "RecommendTopicCategorys");
        hashMap.put(2022, "RecommendTopicsView");
        hashMap.put(2023, "RecommendTopics");
        hashMap.put(2024, "HottestTopics");
        hashMap.put(2025, "HottestTopicsView");
        hashMap.put(2026, "LatestTopics");
        hashMap.put(2027, "LatestTopicsView");
        hashMap.put(2028, "HomeTopics");
        hashMap.put(2029, "HomeTopicsView");
        hashMap.put(2030, "SearchTopics");
        hashMap.put(2031, "SearchTopicsView");
        hashMap.put(2032, "UserTopics");
        hashMap.put(2033, "UserTopicsView");
        hashMap.put(2034, "FollowClassList");
        hashMap.put(2035, "SearchHistory");
        hashMap.put(2036, "UserTopicRelation");
        hashMap.put(2037, "TopicUsers");
        hashMap.put(2038, "TemplateInfoView");
        hashMap.put(2039, "Template");
        hashMap.put(2040, "TemplateCategory");
        hashMap.put(2041, "TemplateCard");
        hashMap.put(2042, "TemplateInfoNew");
        hashMap.put(2043, "TemplatePackageDetailNew");
        hashMap.put(2044, "TemplateDownload");
        hashMap.put(2045, "TemplateScene");
        hashMap.put(2046, "TemplatePackage");
        hashMap.put(2047, "TemplatePush");
        hashMap.put(2048, "sqlite_sequence");
        hashMap.put(2049, "Clip");
        hashMap.put(2050, "Project");
        hashMap.put(2051, "URLCache");
        hashMap.put(2052, "ClipRef");
        hashMap.put(2053, "Barrage");
        hashMap.put(2054, "QuickBarrage");
        hashMap.put(2055, "BannerPage");
        hashMap.put(2056, "FriendList");
        hashMap.put(2057, "NewFriendMessages");
        hashMap.put(2058, "TimeLine");
        hashMap.put(2059, "PushTag");
        hashMap.put(2060, "Splash");

        // super runs last, so any id it puts that equals one above replaces that entry.
        super.onRegisterTable(hashMap);
    }

    private void registerReservedTables(HashMap<Integer, String> hashMap, int id) {
    }

    private void registerLegacyTables(HashMap<Integer, String> hashMap, int id) {
    }

    private void registerExtraTables(HashMap<Integer, String> hashMap, int id) {
    }


    /**
     * 建库
     */
    @Override
    public SocialDBHelper getSocialDBHelper(Context context, Uri paramUri) {
        // The helper is built once and cached in the inherited mBaseSQLiteOpenHelper. paramUri is
        // not consulted, so every Uri shares the same database.
        if (mBaseSQLiteOpenHelper == null) {
            mBaseSQLiteOpenHelper = new ProductProviderDatabaseHelper(context, getDatabasePathName(), null, ProductProviderDatabaseHelper.databaseVersion);
        }

        return mBaseSQLiteOpenHelper;
    }

    @Override
    protected String getDatabasePathName() {

        // APP_DATA_PATH is resolved on first use. initStoragePath passes the main storage path to
        // CommonConfigure.setMainStoragePath.
        if(CommonConfigure.APP_DATA_PATH == null) {
            initStoragePath();
        }

        // The file name is appended with no separator, so the path is well formed only if
        // APP_DATA_PATH ends with one.
        return CommonConfigure.APP_DATA_PATH + "camdy.db";
    }

    private void initStoragePath() {

        // TextUtils.isEmpty treats null and an empty string alike. Either one falls back to the
        // primary external storage directory.
        String strPath = StorageInfo.getMainStorage();
        if(TextUtils.isEmpty(strPath)){
            strPath = Environment.getExternalStorageDirectory().getPath();
        }

        CommonConfigure.setMainStoragePath(strPath);
    }
}
