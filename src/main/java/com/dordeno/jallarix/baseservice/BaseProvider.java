package com.dordeno.jallarix.baseservice;

import android.content.Context;
import android.net.Uri;

import com.dordeno.jallarix.datacenter.SocialDBHelper;
import com.dordeno.jallarix.datacenter.SocialProvider;

import java.util.HashMap;

/**
 * Provider base that adds the shared tables (Task, KeyValueMap, Download) to those of the
 * subclass and makes every registered table reachable through BaseProviderUtils.
 */
public abstract class BaseProvider extends SocialProvider {

    protected SocialDBHelper mBaseSQLiteOpenHelper = null;

    /**
     * Subclasses put their own tables first and then call this.
     */
    @Override
    public void onRegisterTable(HashMap<Integer, String> tableMap) {
        tableMap.put(BASE_TABLE_IDX_START, BaseProviderDatabaseHelper.TBL_NAME_TASK);
        tableMap.put(BASE_TABLE_IDX_START + 1, BaseProviderDatabaseHelper.TBL_NAME_KEY_VALUE);
        tableMap.put(BASE_TABLE_IDX_START + 2, BaseProviderDatabaseHelper.TBL_NAME_DOWNLOAD);
        BaseProviderUtils.registerTables(getAuthority(), tableMap.values());
    }

    /**
     * A bare name, so the database lives in the app's databases folder.
     */
    @Override
    protected String getDatabasePathName() {
        return "social.db";
    }

    /**
     * One helper serves every table, so the first call closes it and later ones find nothing.
     */
    @Override
    public boolean closeSocialDBHelper(Context context, Uri uri) {
        if (mBaseSQLiteOpenHelper == null) {
            return false;
        }
        mBaseSQLiteOpenHelper.close();
        mBaseSQLiteOpenHelper = null;
        return true;
    }
}
