/*
 * Holds one effect template's id, path, localized title, favorite flag and download state. The
 * id-and-path constructor fills the title and favorite flag from the TemplateMgr singleton as the
 * object is built, and setLanguageID can later replace the title with one for another language.
 * The download flags, URL and configure count are plain fields that callers set and read, with no
 * checks tying them to each other.
 */
package com.dordeno.jallarix.videoeditor.model;

import com.dordeno.jallarix.videoeditor.util.Constants;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;
import com.dordeno.jallarix.videoeditor.util.Utils;

public class EffectInfoModel {
    public long mTemplateId;
    public String mName;
    public String mPath;
    public String mMissionDesc = "";//模板的任务描述
    public int mFavorite = 0;

    private boolean downloaded = false;
    private boolean needDownload = false;

    private boolean downloading = false;
    private String mUrl = "";
    private int configureCount = 1;

    /**
     * Leaves mTemplateId at 0 and mPath null, and does no template lookup.
     */
    public EffectInfoModel(){
        mName = "";
        mPath = null;
    }

    public EffectInfoModel(long id, String path,int iVideoWidth) {
        mTemplateId = id;
        mPath = path;
        // mTemplateId is assigned first because both lookups inside this call are keyed on it.
        loadTemplateInfo(mPath, iVideoWidth);
    }

    public void setLanguageID(int languageID) {
        mName = TemplateMgr.getInstance().getTemplateTitle(mTemplateId,languageID) ;
    }


    /**
     * A null path skips both lookups and returns false, leaving mName null and mFavorite 0 for
     * this constructor. Otherwise the title is fetched for the language derived from
     * Constants.mLocale.
     */
    private boolean loadTemplateInfo(String path, int iVideoWidth) {
        if (path == null)
            return false;

        mName = TemplateMgr.getInstance().getTemplateTitle(mTemplateId,Utils.featchLanguageID(Constants.mLocale));
        mFavorite = TemplateMgr.getInstance().getTemplateFavorite(mTemplateId);

        return true;
    }

    public boolean isbNeedDownload() {
        return needDownload;
    }

    public void setbNeedDownload(boolean bNeedDownload) {
        this.needDownload = bNeedDownload;
    }


    public String getmUrl() {
        return mUrl;
    }


    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downLoading) {
        this.downloading = downLoading;
    }

    public int getmConfigureCount() {
        return configureCount;
    }


    public void setmConfigureCount(int mConfigureCount) {
        this.configureCount = mConfigureCount;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
