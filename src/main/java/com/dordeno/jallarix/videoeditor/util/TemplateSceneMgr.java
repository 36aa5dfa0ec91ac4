/*
 * Reads the TemplateScene table through the content resolver into a two-level map, category id to
 * scene code to scene data, held by one shared instance. getSceneDataMap rereads the table on
 * every call and merges all categories into one map. getSceneItem reads the table only while
 * nothing has been read yet and otherwise answers from memory. Both are synchronized on the
 * instance, so a reload and a lookup never interleave.
 */
package com.dordeno.jallarix.videoeditor.util;

import android.content.Context;
import android.database.Cursor;

import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.socialframework.productservice.template.TemplateDBDef;

import java.util.HashMap;
import java.util.Map;

/**
 * The scenes (groups) of the template categories, from the TemplateScene table the template service
 * fills.
 */
public class TemplateSceneMgr {
    private static final String TAG = "TemplateSceneMgr";
    private static TemplateSceneMgr sInstance;

    /**
     * By category (tcid), then by scene code; null until read.
     */
    private Map<String, Map<String, TemplateSceneData>> mScenes;

    /**
     * Creates the instance on first call; synchronized so that two threads can't each make one.
     */
    public static synchronized TemplateSceneMgr getInstance() {
        if (sInstance == null) {
            sInstance = new TemplateSceneMgr();
        }
        return sInstance;
    }

    /**
     * Reads the table again and gives the scenes of all categories by scene code.
     */
    public synchronized Map<String, TemplateSceneData> getSceneDataMap(Context context) {
        load(context);
        // A scene code used under several categories ends up as one entry here; which category's
        // data survives depends on HashMap iteration order.
        Map<String, TemplateSceneData> result = new HashMap<String, TemplateSceneData>();
        for (Map<String, TemplateSceneData> scenes : mScenes.values()) {
            result.putAll(scenes);
        }
        return result;
    }

    /**
     * The scene of a category, or null.
     */
    public synchronized TemplateSceneData getSceneItem(String tcid, String sceneCode) {
        if (mScenes == null) {
            // No context is passed in, so the application context is used; after this the table is
            // not read again until getSceneDataMap is called.
            load(JallaRixApp.getInstance().getApplicationContext());
        }
        Map<String, TemplateSceneData> scenes = mScenes.get(tcid);
        return scenes == null ? null : scenes.get(sceneCode);
    }

    private void load(Context context) {
        Map<String, Map<String, TemplateSceneData>> all = new HashMap<String, Map<String, TemplateSceneData>>();
        Cursor cursor = null;
        try {
            // Rows come sorted by order number, so when a category lists the same scene code
            // twice, the later row replaces the earlier one in the map.
            cursor = context.getContentResolver().query(
                    BaseProviderUtils.getTableUri(TemplateDBDef.TBL_NAME_TEMPLATE_SCENE), null, null, null,
                    TemplateDBDef.TEMPLATE_SCENE_ORDERNO);
            while (cursor != null && cursor.moveToNext()) {
                String tcid = cursor.getString(cursor.getColumnIndex(TemplateDBDef.TEMPLATE_SCENE_TCID));
                TemplateSceneData data = new TemplateSceneData();
                data.strSceneName = cursor.getString(cursor.getColumnIndex(TemplateDBDef.TEMPLATE_SCENE_NAME));
                data.strThumbURL = cursor.getString(cursor.getColumnIndex(TemplateDBDef.TEMPLATE_SCENE_IMG_URL));
                Map<String, TemplateSceneData> scenes = all.get(tcid);
                if (scenes == null) {
                    scenes = new HashMap<String, TemplateSceneData>();
                    all.put(tcid, scenes);
                }
                scenes.put(cursor.getString(cursor.getColumnIndex(TemplateDBDef.TEMPLATE_SCENE_CODE)), data);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "load scenes: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Assigned even after a failure, so mScenes then holds the rows read before the error, or
        // is empty if the query gave no cursor; it is never left null after a load.
        mScenes = all;
    }
}
