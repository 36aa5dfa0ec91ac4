package com.dordeno.jallarix.videoeditor2.adaptor;

/**
 * One background music item: its name, the music file, its length and the template it comes from.
 */
public class DataItemModel {
    public String mName = "";
    public String mPath = "";
    private int mDuration = 0;
    private long lTemplateId = 0;
    private boolean bDownloaded = false;

    public void setmDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public void setlTemplateId(long lTemplateId) {
        this.lTemplateId = lTemplateId;
    }

    public void setDownloaded(boolean downloaded) {
        bDownloaded = downloaded;
    }
}
