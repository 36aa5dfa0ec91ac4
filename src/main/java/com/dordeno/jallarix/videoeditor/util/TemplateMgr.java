package com.dordeno.jallarix.videoeditor.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.socialframework.productservice.template.TemplateDBDef;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jallarix.engine.QEngine;
import jallarix.engine.base.QStyle;

/**
 * The installed templates. A downloaded template file is installed into its own folder under the
 * template folder: a template (.xyt) is copied there, a package (a zip) is unpacked there. Each
 * template file is recorded in the "Template" table under its id, which the engine reads from the
 * file or, failing that, the file is named after ("0x0700000000000001.xyt"). A template's external
 * files (the music of a music template) come in the same package, named "missionId_objectId"
 * with any extension ("0_1000.mp3").
 */
public class TemplateMgr {
    private static final String TAG = "TemplateMgr";
    private static final String TEMPLATE_FOLDER = "templates";

    public static final Uri TEMPLATE_URI = BaseProviderUtils.getTableUri(TemplateDBDef.TBL_NAME_TEMPLATE);

    private static TemplateMgr sInstance;

    Context mContext;
    /**
     * By template id; null until the table has been read.
     */
    Map<Long, TemplateItemData> mTemplateItemMap;

    private TemplateMgr(Context context) {
        mContext = context;
    }

    public static synchronized TemplateMgr getInstance() {
        if (sInstance == null) {
            sInstance = new TemplateMgr(JallaRixApp.getInstance().getApplicationContext());
        }
        return sInstance;
    }

    private synchronized Map<Long, TemplateItemData> items() {
        if (mTemplateItemMap == null) {
            mTemplateItemMap = new ConcurrentHashMap<Long, TemplateItemData>();
            Cursor cursor = null;
            try {
                cursor = mContext.getContentResolver().query(TEMPLATE_URI, null, null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    TemplateItemData item = new TemplateItemData();
                    item.lID = cursor.getLong(cursor.getColumnIndex(TemplateDBDef.TEMPLATE_ID));
                    item.strPath = cursor.getString(cursor.getColumnIndex(TemplateDBDef.TEMPLATE_URL));
                    item.strTitle = cursor.getString(cursor.getColumnIndex(TemplateDBDef.TEMPLATE_TITLE));
                    item.strSceneCode = cursor.getString(cursor.getColumnIndex(TemplateDBDef.TEMPLATE_SCENECODE));
                    item.nDelFlag = cursor.getInt(cursor.getColumnIndex(TemplateDBDef.TEMPLATE_DELETE_FLAG));
                    item.nFavorite = cursor.getInt(cursor.getColumnIndex(TemplateDBDef.TEMPLATE_FAVORITE));
                    item.nOrder = cursor.getInt(cursor.getColumnIndex(TemplateDBDef.TEMPLATE_ORDERNO));
                    item.nOriOrder = item.nOrder;
                    mTemplateItemMap.put(item.lID, item);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "load templates: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return mTemplateItemMap;
    }

    /**
     * Every recorded template; with reload, the table is read again first.
     */
    synchronized List<TemplateItemData> getTemplateItems(boolean reload) {
        if (reload) {
            mTemplateItemMap = null;
        }
        return new ArrayList<TemplateItemData>(items().values());
    }

    public TemplateItemData getTemplateItemData(long templateId) {
        return items().get(templateId);
    }

    /**
     * The id of a recorded template file, else the id the file holds or is named after; -1 when
     * it has none.
     */
    public long getTemplateID(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        for (TemplateItemData item : items().values()) {
            if (path.equals(item.strPath)) {
                return item.lID;
            }
        }
        return readTemplateID(path);
    }

    private static long readTemplateID(String path) {
        long id = 0;
        QStyle style = new QStyle();
        if (style.create(path, null, 1) == 0) {
            id = style.getID();
        }
        style.destroy();
        if (id > 0) {
            return id;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        try {
            return Long.decode(dot > 0 ? name.substring(0, dot) : name);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getTemplatePath(long templateId) {
        TemplateItemData item = getTemplateItemData(templateId);
        return item == null ? null : item.strPath;
    }

    /**
     * Titles are kept in the language of the list the template came from, whatever the language
     * asked for; "" for an unknown template.
     */
    public String getTemplateTitle(long templateId, int languageId) {
        TemplateItemData item = getTemplateItemData(templateId);
        return item == null || item.strTitle == null ? "" : item.strTitle;
    }

    public int getTemplateFavorite(long templateId) {
        TemplateItemData item = getTemplateItemData(templateId);
        return item == null ? 0 : item.nFavorite;
    }

    /**
     * Shown to the user: recorded, not deleted and on the device.
     */
    public boolean isVisibleTemplate(long templateId) {
        TemplateItemData item = getTemplateItemData(templateId);
        return item != null && item.nDelFlag != 1 && !item.shouldOnlineDownload();
    }

    /**
     * The template to use for an id: the id itself when it is on the device, else the default
     * template of its type, else the id unchanged.
     */
    public long getTemplateMapID(long templateId) {
        if (isVisibleTemplate(templateId)) {
            return templateId;
        }
        TemplateItemData def = getDefaultItem(QStyle.QTemplateIDUtils.getTemplateType(templateId));
        return def == null ? templateId : def.lID;
    }

    /**
     * The file of the first template (by order, then id) of the type on the device, or null.
     */
    public String getDefaultTemplate(int type) {
        TemplateItemData item = getDefaultItem(type);
        return item == null ? null : item.strPath;
    }

    private TemplateItemData getDefaultItem(int type) {
        TemplateItemData best = null;
        for (TemplateItemData item : items().values()) {
            if (QStyle.QTemplateIDUtils.getTemplateType(item.lID) != type || !isVisibleTemplate(item.lID)) {
                continue;
            }
            if (best == null || item.nOrder < best.nOrder || (item.nOrder == best.nOrder && item.lID < best.lID)) {
                best = item;
            }
        }
        return best;
    }

    /**
     * The external file objectId of mission missionId that came with the template, or null.
     */
    public String getTemplateExternalFile(long templateId, int missionId, int objectId) {
        String path = getTemplatePath(templateId);
        File[] files = path == null ? null : new File(path).getParentFile().listFiles();
        if (files == null) {
            return null;
        }
        String name = missionId + "_" + objectId;
        for (File file : files) {
            String fileName = file.getName();
            if (file.isFile() && (fileName.equals(name) || fileName.startsWith(name + "."))) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Installs the templates of a downloaded file (a template or a package of them) and records
     * them with the given origin and mission. The template files go into templates, every file
     * installed is returned; the downloaded file is deleted afterwards when deleteSource is set.
     */
    public List<String> install(String filePath, List<String> templates, QEngine engine, int fromType,
            String mission, boolean deleteSource) {
        List<String> installed = new ArrayList<String>();
        File src = new File(filePath);
        if (!src.isFile()) {
            return installed;
        }
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        String baseName = dot > 0 ? name.substring(0, dot) : name;
        File dir = new File(getTemplateFolder(), baseName);
        dir.mkdirs();
        try {
            if (isZipFile(src)) {
                unzip(src, dir, installed);
            } else {
                File dst = new File(dir, dot > 0 ? name : name + Constants.DEFAULT_TEMPLATE_FILE_EXT);
                FileUtils.copyFile(src.getAbsolutePath(), dst.getAbsolutePath());
                installed.add(dst.getAbsolutePath());
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "install " + filePath + ": " + e.getMessage());
        }
        for (String path : installed) {
            if (path.toLowerCase(Locale.US).endsWith(Constants.DEFAULT_TEMPLATE_FILE_EXT)) {
                long id = readTemplateID(path);
                if (id > 0) {
                    record(id, path, fromType, mission);
                }
                if (templates != null) {
                    templates.add(path);
                }
            }
        }
        if (deleteSource) {
            src.delete();
        }
        return installed;
    }

    /**
     * Records the template files found in the template folder that are not recorded yet (those a
     * push has put there); with removeMissing, also forgets the templates whose file is gone.
     */
    public void syncPushTemplatePathToDB(Context context, QEngine engine, boolean removeMissing) {
        List<String> found = new ArrayList<String>();
        collectTemplateFiles(new File(getTemplateFolder()), found);
        for (String path : found) {
            long id = readTemplateID(path);
            TemplateItemData item = id > 0 ? getTemplateItemData(id) : null;
            if (id > 0 && (item == null || !path.equals(item.strPath))) {
                record(id, path, 0, null);
            }
        }
        if (removeMissing) {
            ContentResolver resolver = context.getContentResolver();
            for (TemplateItemData item : new ArrayList<TemplateItemData>(items().values())) {
                if (item.shouldOnlineDownload()) {
                    resolver.delete(TEMPLATE_URI, TemplateDBDef.TEMPLATE_ID + " = ?", new String[]{String.valueOf(item.lID)});
                    items().remove(item.lID);
                }
            }
        }
    }

    private void collectTemplateFiles(File dir, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectTemplateFiles(file, out);
            } else if (file.getName().toLowerCase(Locale.US).endsWith(Constants.DEFAULT_TEMPLATE_FILE_EXT)) {
                out.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Writes the template's row, taking its title, scene and order from the online list when the
     * template is listed there.
     */
    private void record(long id, String path, int fromType, String mission) {
        TemplateItemData item = new TemplateItemData();
        item.lID = id;
        item.strPath = path;
        String name = new File(path).getName();
        item.strTitle = name.substring(0, name.length() - Constants.DEFAULT_TEMPLATE_FILE_EXT.length());
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(BaseProviderUtils.getTableUri(TemplateDBDef.TBL_NAME_TEMPLATE_INFO_VIEW), null,
                    TemplateDBDef.TEMPLATE_INFO_NEW_TTID + " = ? COLLATE NOCASE",
                    new String[]{String.format(Locale.US, "0x%016X", id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String title = cursor.getString(cursor.getColumnIndex(TemplateDBDef.TEMPLATE_CARD_TITLE));
                if (!TextUtils.isEmpty(title)) {
                    item.strTitle = title;
                }
                item.strSceneCode = cursor.getString(cursor.getColumnIndex(TemplateDBDef.TEMPLATE_INFO_NEW_SCENE_CODE));
                item.nOrder = cursor.getInt(cursor.getColumnIndex(TemplateDBDef.TEMPLATE_INFO_NEW_ORDERNO));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "template info " + id + ": " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        item.nOriOrder = item.nOrder;

        ContentValues values = new ContentValues();
        values.put(TemplateDBDef.TEMPLATE_ID, id);
        values.put(TemplateDBDef.TEMPLATE_URL, path);
        values.put(TemplateDBDef.TEMPLATE_TITLE, item.strTitle);
        values.put(TemplateDBDef.TEMPLATE_SCENECODE, item.strSceneCode);
        values.put(TemplateDBDef.TEMPLATE_ORDERNO, item.nOrder);
        values.put(TemplateDBDef.TEMPLATE_DELETE_FLAG, 0);
        values.put(TemplateDBDef.TEMPLATE_FROM_TYPE, fromType);
        values.put(TemplateDBDef.TEMPLATE_MISSION, mission);
        values.put(TemplateDBDef.TEMPLATE_UPDATETIME, System.currentTimeMillis());
        String[] args = new String[]{String.valueOf(id)};
        try {
            if (resolver.update(TEMPLATE_URI, values, TemplateDBDef.TEMPLATE_ID + " = ?", args) <= 0) {
                resolver.insert(TEMPLATE_URI, values);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "record " + id + ": " + e.getMessage());
        }
        TemplateItemData old = getTemplateItemData(id);
        if (old != null) {
            item.nFavorite = old.nFavorite;
        }
        items().put(id, item);
    }

    private static String getTemplateFolder() {
        String root = CommonConfigure.APP_DATA_PATH != null ? CommonConfigure.APP_DATA_PATH
                : CommonConfigure.APP_DATA_PATH_INNER;
        return root + TEMPLATE_FOLDER + File.separator;
    }

    private static boolean isZipFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] head = new byte[4];
            return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        } finally {
            in.close();
        }
    }

    /**
     * Entries that would land outside dir are skipped.
     */
    private static void unzip(File zip, File dir, List<String> out) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File dst = new File(dir, entry.getName());
                if (!dst.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    dst.mkdirs();
                    continue;
                }
                dst.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(dst);
                try {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                }
                out.add(dst.getAbsolutePath());
            }
        } finally {
            in.close();
        }
    }
}
