/*
 * Singleton cache of pushed template rows, read through the Android ContentResolver.
 * dbTemplateInfoQuery fills the cached list for a category from the TemplatePush table and gives
 * each row a download state through updateItemState, which asks TemplateMgr whether a usable local
 * copy exists. getListCount, getTemplateInfoByPosition and getTemplateInfoById then read that same
 * list, so the query must run first or they see an empty list. Each of these accessors reassigns
 * the shared mCurrentList through getList. The remaining methods query the TemplateInfoView and
 * Download tables directly and leave the cache untouched.
 */
package com.dordeno.jallarix.template;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.videoeditor.util.TemplateItemData;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemplatePushMgr
{
    /**
     * One template row. Numeric fields start at -1 and strings at null until
     * getTemplateInfoByCursor fills them.
     */
    public static class TemplatePushInfo
    {
        public String tcid = null;
        public String ttid = null;
        public String strLang = null;
        public String strVer = null;
        public int nSize = -1;
        public String strPublishtime = null;
        public String strExpireTime = null;
        public int nOrderno = -1;
        public String strDownloadUrl = null;
        public int nUpdateFlag = -1;
        public String strIcon = null;
        public String strTitle = null;
        public int nState = TemplateConstDef.TEMPLATE_INFO_STATE_DOWNLOAD;
        /**
         * Set only by updateItemState, and only when a usable local item exists.
         */
        public String strFileParh = null;

        public TemplatePushInfo()
        {
        }
    }

    private int mCurrentIndex = 0;
    private int mViewType = TemplateConstDef.TEMPLATE_INFO_VIEW_TYPE_LIST;
    /**
     * Starts as its own list, but every accessor repoints it at the result of getList, which is
     * either the music list or null.
     */
    private List<TemplatePushInfo> mCurrentList = Collections.synchronizedList(new ArrayList<TemplatePushInfo>());
    private List<TemplatePushInfo> mMusicList = Collections.synchronizedList(new ArrayList<TemplatePushInfo>());
    private String mCurrentTcid;

    private static TemplatePushMgr instance = null;
    private static final String TAG = "TemplateInfoMgr";

    private TemplatePushMgr()
    {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized TemplatePushMgr getInstance()
    {
        if (instance == null)
        {
            instance = new TemplatePushMgr();
        }
        return instance;
    }

    /**
     * Only the music category id has a cache. Any other id, such as TEMPLATE_INFO_TCID_THEME,
     * gives null, and callers turn that into 0 or null. The live list is returned, so callers see
     * later refills.
     */
    public List<TemplatePushInfo> getList(String tcid)
    {
        if (TemplateConstDef.TEMPLATE_INFO_TCID_MUSIC.equals(tcid))
        {
            return mMusicList;
        }
        else
        {
            return null;
        }
    }

    private void uninit()
    {
        if (mMusicList != null)
            mMusicList.clear();
    }

    /**
     * Also repoints mCurrentList as a side effect.
     */
    public int getListCount(String tcid)
    {
        mCurrentList = getList(tcid);
        return (mCurrentList == null) ? 0 : mCurrentList.size();
    }

    /**
     * For a category without a cache this returns before any query runs.
     */
    public void dbTemplateInfoQuery(Context context, String tcid)
    {
        LogUtils.i(TAG, "dbTemplateInfoQuery");

        mCurrentList = getList(tcid);
        if (mCurrentList == null)
        {
            return;
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
        {
            return;
        }
        Cursor cursor = resolver.query(
                BaseProviderUtils.getTableUri("TemplatePush"),
                null,
                "tcid = ?",
                new String[] { tcid },
                null);
        // The list is cleared only when a cursor came back, so a null cursor leaves the old
        // contents in place.
        if (cursor != null)
        {
            mCurrentList.clear();
            try
            {
                while (cursor.moveToNext())
                {
                    // A fresh object per row keeps list entries from sharing state.
                    TemplatePushInfo info = new TemplatePushInfo();
                    info = TemplatePushMgr.getTemplateInfoByCursor(info, cursor);
                    // Long.decode throws on a null or non-numeric ttid. The Throwable catch below
                    // swallows it and ends the loop, so the list keeps only the rows read before
                    // the bad one.
                    updateItemState(info);
                    mCurrentList.add(info);
                }
            } catch (Throwable e)
            {
            } finally
            {
                if (cursor != null)
                {
                    try
                    {
                        cursor.close();
                    } catch (Exception e)
                    {
                    }
                }
            }
        }
    }

    public TemplatePushInfo getTemplateInfoByPosition(int position, String tcid)
    {
        mCurrentList = getList(tcid);
        // Any out-of-range position gives null; for example, with 3 entries, positions -1 and 3
        // both return null.
        return ((mCurrentList != null) && (position >= 0) && (position < mCurrentList.size())) ? mCurrentList.get(position) : null;
    }

    /**
     * Rows are sorted by publishtime descending and only the first is read. With no match, or a
     * null cursor, this returns a fresh object with default fields, never null.
     */
    public TemplatePushInfo getDBTemplateInfoById(Context context, int tcid)
    {
        TemplatePushInfo info = new TemplatePushInfo();
        ContentResolver rs = context.getContentResolver();
        String tcid_str[] = { String.valueOf(tcid) };
        Cursor cs = rs.query(
                BaseProviderUtils.getTableUri("TemplateInfoView"),
                null,
                "tcid = ?",
                tcid_str,
                "publishtime desc");
        if (cs != null)
        {
            if (cs.moveToFirst())
            {
                info = TemplatePushMgr.getTemplateInfoByCursor(info, cs);
            }
            cs.close();
        }

        return info;
    }

    /**
     * Fills the passed object from the cursor's current row and returns that same object. nState
     * and strFileParh are left untouched.
     */
    public static TemplatePushInfo getTemplateInfoByCursor(TemplatePushInfo info, Cursor cs)
    {
        info.tcid = cs.getString(cs.getColumnIndex("tcid"));
        info.ttid = cs.getString(cs.getColumnIndex("ttid"));
        info.strLang = cs.getString(cs.getColumnIndex("lang"));
        info.strVer = cs.getString(cs.getColumnIndex("ver"));
        info.nSize = cs.getInt(cs.getColumnIndex("size"));
        info.strPublishtime = cs.getString(cs.getColumnIndex("publishtime"));
        info.strExpireTime = cs.getString(cs.getColumnIndex("expiredtime"));
        info.nOrderno = cs.getInt(cs.getColumnIndex("orderno"));
        info.strDownloadUrl = cs.getString(cs.getColumnIndex("url"));
        info.nUpdateFlag = cs.getInt(cs.getColumnIndex("updateflag"));
        info.strIcon = cs.getString(cs.getColumnIndex("icon"));
        info.strTitle = cs.getString(cs.getColumnIndex("title"));

        return info;
    }

    /**
     * A null info is ignored. An item counts as DOWNLOADED only if TemplateMgr knows the ttid, it
     * does not need an online download, and nDelFlag is not 1. Otherwise it is DOWNLOAD.
     */
    public void updateItemState(TemplatePushInfo info)
    {
        LogUtils.i(TAG, "UpdateItemState");
        if (info != null)
        {
            TemplateItemData itemData = TemplateMgr.getInstance().getTemplateItemData(Long.decode(info.ttid));
            if (itemData == null || itemData.shouldOnlineDownload() || (itemData.nDelFlag == 1))
            {
                info.nState = TemplateConstDef.TEMPLATE_INFO_STATE_DOWNLOAD;
            }
            else
            {
                info.strFileParh = itemData.strPath;
                info.nState = TemplateConstDef.TEMPLATE_INFO_STATE_DOWNLOADED;
            }
        }
    }

    /**
     * Uses the same test as updateItemState but returns APPLY instead of DOWNLOADED, and changes
     * no object.
     */
    public int getItemState(String ttid)
    {
        LogUtils.i(TAG, "UpdateItemState");
        int result = TemplateConstDef.TEMPLATE_INFO_STATE_DOWNLOAD;
        TemplateItemData itemData = TemplateMgr.getInstance().getTemplateItemData(Long.decode(ttid));
        if (itemData == null || itemData.shouldOnlineDownload() || (itemData.nDelFlag == 1))
        {
            result = TemplateConstDef.TEMPLATE_INFO_STATE_DOWNLOAD;
        }
        else
        {
            result = TemplateConstDef.TEMPLATE_INFO_STATE_APPLY;
        }
        return result;
    }

    /**
     * Finds Download rows whose userdata equals the given string and returns the remote column of
     * the first one. It returns null when there is no row or no cursor.
     */
    public String queryRemoteUrl(Context context, String url)
    {
        String queryUrl = null;
        ContentResolver rs = context.getContentResolver();
        String userdata_str[] = { url };
        Cursor cs = rs.query(
                BaseProviderUtils.getTableUri("Download"),
                null,
                "userdata = ?",
                userdata_str,
                null);
        if (cs != null)
        {
            // The break makes this loop run at most once, so it behaves as an if.
            while (cs.moveToFirst())
            {
                queryUrl = cs.getString(cs.getColumnIndex("remote"));
                break;
            }
            cs.close();
        }
        return queryUrl;
    }

    /**
     * Same lookup as getDBTemplateInfoById but keyed on ttid. Query errors are swallowed, so the
     * caller gets either the filled row or the defaults.
     */
    public synchronized TemplatePushInfo getDBTemplateInfoByTtid(Context context, String ttid)
    {
        TemplatePushInfo info = new TemplatePushInfo();
        ContentResolver rs = context.getContentResolver();
        String ttid_str[] = { ttid };
        Cursor cs = null;
        try
        {
            cs = rs.query(
                    BaseProviderUtils.getTableUri("TemplateInfoView"),
                    null,
                    "ttid = ?",
                    ttid_str,
                    "publishtime desc");
            if (cs != null)
            {
                if (cs.moveToFirst())
                {
                    info = TemplatePushMgr.getTemplateInfoByCursor(info, cs);
                }
            }
        } catch (Throwable e)
        {
        } finally
        {
            if (cs != null)
            {
                cs.close();
            }
        }
        return info;
    }

    /**
     * Collects the userdata values of Download rows with subtype 4 and non-null userdata. It
     * returns null only when the query yields no cursor; on an error it returns the ids gathered
     * so far.
     */
    public List<String> getDownloadingList(Context context)
    {
        Cursor cs = null;
        List<String> templateIdList = new ArrayList<String>();
        ContentResolver rs = context.getContentResolver();
        String subType[] = { String.valueOf(4) };
        try
        {
            cs = rs.query(
                    BaseProviderUtils.getTableUri("Download"),
                    null,
                    "subtype = ? AND userdata IS NOT NULL",
                    subType,
                    null);
            if (cs == null)
            {
                return null;
            }
            while (cs.moveToNext())
            {
                String ttid = cs.getString(cs.getColumnIndex("userdata"));
                templateIdList.add(ttid);
            }

            return templateIdList;

        } catch (Throwable e)
        {
            return templateIdList;
        } finally
        {
            // The finally block closes the cursor after the return value has already been chosen.
            if (cs != null)
            {
                try
                {
                    cs.close();
                } catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * Linear scan that returns the first entry whose ttid matches, or null. Each cached entry
     * needs a non-null ttid, because equals is called on it.
     */
    public TemplatePushInfo getTemplateInfoById(String tcid, String ttid)
    {
        mCurrentList = getList(tcid);
        if (mCurrentList == null)
        {
            return null;
        }

        for (TemplatePushInfo info : mCurrentList)
        {
            if (info.ttid.equals(ttid))
            {
                return info;
            }
        }
        return null;
    }
}
