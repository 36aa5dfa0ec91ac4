package com.dordeno.jallarix.videoeditor.model;

/**
 * The template the engine asked for and could not use, and whether it can be had by downloading.
 */
public class ErrorInfoModel {
    private String mTemplatePath;
    private boolean bNeedDownload = false;

    public void setmTemplatePath(String mTemplatePath) {
        this.mTemplatePath = mTemplatePath;
    }

    public void setbNeedDownload(boolean bNeedDownload) {
        this.bNeedDownload = bNeedDownload;
    }
}
