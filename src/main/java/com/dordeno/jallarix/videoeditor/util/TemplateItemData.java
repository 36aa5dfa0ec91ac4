package com.dordeno.jallarix.videoeditor.util;

import android.text.TextUtils;

import java.io.File;

/**
 * One installed template as the "Template" table records it: its id, file, title, scene and order.
 */
public class TemplateItemData {
    public long lID = 0;
    public String strPath;
    public String strTitle = "";
    public String strSceneCode;
    public int nDelFlag = 0;
    public int nFavorite = 0;
    /**
     * The order shown; nOriOrder is the order last saved, so the two differ until it is saved.
     */
    public int nOrder = 0;
    public int nOriOrder = 0;

    /**
     * True when the template is recorded but its file is not on the device, so it must be
     * downloaded before use.
     */
    public boolean shouldOnlineDownload() {
        return TextUtils.isEmpty(strPath) || !new File(strPath).isFile();
    }
}
