package com.dordeno.jallarix.template;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.videoeditor.util.TemplateItemData;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Online templates of each category (tcid), read from the "TemplateInfoView" rows the template
 * service caches. Each entry's state tells whether it is installed (DOWNLOADED, with its file) or
 * still to download.
 */
public class TemplateInfoMgr {

    private static final String TAG = "TemplateInfoMgr";

    public static class TemplateInfo {
        public String tcid = null;
        public String ttid = null;
        public String strVer = null;
        public String strTitle = null;
        public String strIcon = null;
        public String strDownloadUrl = null;
        public String strSceneCode = null;
        public String strSceneName = null;
        public String strAuthorname = null;
        public int nState = TemplateConstDef.TEMPLATE_INFO_STATE_DOWNLOAD;
        public String strFileParh = null;

        public TemplateInfo() {
        }
    }

    private static TemplateInfoMgr instance = null;

    private final Map<String, List<TemplateInfo>> mListMap = new HashMap<String, List<TemplateInfo>>();

    private TemplateInfoMgr() {
    }

    public static synchronized TemplateInfoMgr getInstance() {
        if (instance == null) {
            instance = new TemplateInfoMgr();
        }
        return instance;
    }

    /**
     * Starts the category with an empty list; dbTemplateInfoQuery fills it. The view type only
     * concerns how the caller shows the list.
     */
    public synchronized void init(Context context, String tcid, int viewType) {
        mListMap.put(tcid, Collections.synchronizedList(new ArrayList<TemplateInfo>()));
    }

    /**
     * The list of the category, the same object across queries; empty until queried.
     */
    public synchronized List<TemplateInfo> getList(String tcid) {
        List<TemplateInfo> list = mListMap.get(tcid);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<TemplateInfo>());
            mListMap.put(tcid, list);
        }
        return list;
    }

    public TemplateInfo getTemplateInfoByPosition(int position, String tcid) {
        List<TemplateInfo> list = getList(tcid);
        synchronized (list) {
            return position >= 0 && position < list.size() ? list.get(position) : null;
        }
    }

    /**
     * Reloads the category (and, when subtcid is given, only that sub category) from the database.
     */
    public void dbTemplateInfoQuery(Context context, String tcid, String subtcid) {
        String selection = "tcid = ?";
        String[] args = new String[]{tcid};
        if (!TextUtils.isEmpty(subtcid)) {
            selection += " AND subtcid = ?";
            args = new String[]{tcid, subtcid};
        }
        List<TemplateInfo> result = new ArrayList<TemplateInfo>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BaseProviderUtils.getTableUri("TemplateInfoView"),
                    null, selection, args, null);
            while (cursor != null && cursor.moveToNext()) {
                result.add(readTemplateInfo(cursor));
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "dbTemplateInfoQuery: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<TemplateInfo> list = getList(tcid);
        synchronized (list) {
            list.clear();
            list.addAll(result);
        }
    }

    /**
     * The newest database record of the template, or null when there is none.
     */
    public TemplateInfo getDBTemplateInfoByTtid(Context context, String ttid) {
        TemplateInfo info = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BaseProviderUtils.getTableUri("TemplateInfoView"),
                    null, "ttid = ?", new String[]{ttid}, "publishtime desc");
            if (cursor != null && cursor.moveToFirst()) {
                info = readTemplateInfo(cursor);
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "getDBTemplateInfoByTtid: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static TemplateInfo readTemplateInfo(Cursor cursor) {
        TemplateInfo info = new TemplateInfo();
        info.tcid = getString(cursor, "tcid");
        info.ttid = getString(cursor, "ttid");
        info.strVer = getString(cursor, "ver");
        info.strTitle = getString(cursor, "title");
        info.strIcon = getString(cursor, "icon");
        info.strDownloadUrl = getString(cursor, "url");
        info.strSceneCode = getString(cursor, "ti_scene_code");
        info.strSceneName = getString(cursor, "ti_scene_name");
        info.strAuthorname = getString(cursor, "authorname");
        updateItemState(info);
        return info;
    }

    /**
     * Installed templates (item data present, not deleted, no online download needed) get their
     * file path and the DOWNLOADED state; the others are to download.
     */
    private static void updateItemState(TemplateInfo info) {
        TemplateItemData itemData = null;
        try {
            itemData = TemplateMgr.getInstance().getTemplateItemData(Long.decode(info.ttid));
        } catch (Exception e) {
            LogUtils.e(TAG, "bad ttid: " + info.ttid);
        }
        if (itemData == null || itemData.shouldOnlineDownload() || itemData.nDelFlag == 1) {
            info.nState = TemplateConstDef.TEMPLATE_INFO_STATE_DOWNLOAD;
        } else {
            info.strFileParh = itemData.strPath;
            info.nState = TemplateConstDef.TEMPLATE_INFO_STATE_DOWNLOADED;
        }
    }
}
