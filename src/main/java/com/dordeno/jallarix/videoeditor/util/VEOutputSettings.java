/*
 * Holds the export and project-file settings for one video output: name prefixes and extensions,
 * destination folder, resolution, audio channels, bitrate, frame rate, size limit, format codes
 * and save mode. The constructor fills in defaults, and callers adjust them through the setters.
 * clone and copy duplicate the whole set, so one instance can be edited apart from another. The
 * destination path is reread from CommonConfigure every time it is queried.
 */
package com.dordeno.jallarix.videoeditor.util;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.CommonConfigure;

public class VEOutputSettings implements Cloneable{
    public static final int SAVE_TARGET_DEVICE = 0;
    public static final int SAVE_TARGET_SDCARD = 1;
    private static final String DEFAULT_DST_FILE_PREFIX = "MOV";
    private static final int DEFAULT_MAX_DST_FILE_LENGTH = 30;
    private static final String DEFAULT_PROJECT_FILE_PREFIX = "VS";
    public static final String DEFAULT_PROJECT_FILE_EXT = ".prj";
    public static final String DEFAULT_PROJECT_EXTRA_INFO_EXT = ".dat";
    public static final String DEFAULT_PROJECT_THUMBNAIL_EXT = ".jpg";

    /**
     * Public bitrate presets; of these, only the QVGA value is used in this class, as the
     * constructor's default videoBitrate.
     */
    public static final long DEFAULT_OUTPUT_BITRATE_DONE = 1728000L;
    public static final long DEFAULT_OUTPUT_BITRATE_VGA = 1536000L;
    public static final long DEFAULT_OUTPUT_BITRATE_720P = 6291456L;
    public static final long DEFAULT_OUTPUT_BITRATE_QCIF = 256000L;
    public static final long DEFAULT_OUTPUT_BITRATE_QVGA = 384000L;

    /**
     * No setter changes frameRate, so only the constructor, copy and clone assign it.
     */
    private static final long DEFAULT_FRAME_RATE = 30000L;

    private String label;               //输出标签
    private String projectFilePrefix;   //工程文件的前缀
    private String projectFileExt;      //工程文件的扩展名(.prj)
    private String dstFilePath;         //目标文件存储路径
    private String dstFilePrefix;       //目标文件名前缀
    private int resolWidth;             //输出视频的宽
    private int resolHeight;            //输出视频的高
    private int audioChannels;         //输出音频的声道数
    private long videoBitrate;           //视频码率
    private long frameRate;              //输出帧率
    private long fileSizeLimit;          //最大文件大小限制
    private int fileFormat;             //文件格式
    private int videoFormat;            //视频格式
    private int audioFormat;            //音频格式

    /**
     * These are initialized at declaration, so they are in place before the constructor body runs;
     * saveModeDesc holds an Android string resource id.
     */
    private int maxDstFileLength = DEFAULT_MAX_DST_FILE_LENGTH;    //文件名的最大长度
    private int saveMode = 0;
    private int saveModeDesc = R.string.jallarix_str_ve_ids_pnl_setting_sm_normal;

    /**
     * super.clone() already copies each field shallowly because the class is Cloneable, and the
     * assignments below repeat that. Any new field must be added both here and in copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        VEOutputSettings cloneObj;

        cloneObj = (VEOutputSettings)super.clone();
        cloneObj.label = label;
        cloneObj.projectFilePrefix = projectFilePrefix;
        cloneObj.projectFileExt = projectFileExt;
        cloneObj.dstFilePath =dstFilePath;
        cloneObj.dstFilePrefix = dstFilePrefix;
        cloneObj.resolWidth = resolWidth;
        cloneObj.resolHeight = resolHeight;
        cloneObj.audioChannels = audioChannels;
        cloneObj.videoBitrate = videoBitrate;
        cloneObj.frameRate = frameRate;
        cloneObj.fileSizeLimit = fileSizeLimit;
        cloneObj.fileFormat = fileFormat;
        cloneObj.videoFormat = videoFormat;
        cloneObj.audioFormat = audioFormat;
        cloneObj.maxDstFileLength = maxDstFileLength;
        cloneObj.saveMode = saveMode;
        cloneObj.saveModeDesc = saveModeDesc;

        return  cloneObj;
    }

    /**
     * Overwrites every field of this instance from veSettings, using the same field list as clone.
     * A null argument leaves this instance unchanged.
     */
    public void copy(VEOutputSettings veSettings){
        if (veSettings == null)
            return;

        this.label = veSettings.label;
        this.projectFilePrefix = veSettings.projectFilePrefix;
        this.projectFileExt = veSettings.projectFileExt;
        this.dstFilePath =veSettings.dstFilePath;
        this.dstFilePrefix =veSettings.dstFilePrefix;
        this.resolWidth = veSettings.resolWidth;
        this.resolHeight = veSettings.resolHeight;
        this.audioChannels = veSettings.audioChannels;
        this.videoBitrate = veSettings.videoBitrate;
        this.frameRate = veSettings.frameRate;
        this.fileSizeLimit = veSettings.fileSizeLimit;
        this.fileFormat = veSettings.fileFormat;
        this.videoFormat = veSettings.videoFormat;
        this.audioFormat = veSettings.audioFormat;
        this.maxDstFileLength = veSettings.maxDstFileLength;
        this.saveMode = veSettings.saveMode;
        this.saveModeDesc = veSettings.saveModeDesc;
    }

    /**
     * Sets defaults for all fields except label, which stays null, and the three initialized at
     * declaration. Example: a new instance reports GetVideoBitrate() 384000 and GetFrameRate()
     * 30000.
     */
    public VEOutputSettings() {
        projectFilePrefix = DEFAULT_PROJECT_FILE_PREFIX;
        projectFileExt = DEFAULT_PROJECT_FILE_EXT;
        dstFilePath = CommonConfigure.APP_DEFAULT_EXPORT_PATH;
        dstFilePrefix = DEFAULT_DST_FILE_PREFIX;
        resolWidth = 0;  // 0 ,default resolution.
        resolHeight = 0; // 0 ,default resolution.
        audioChannels = 1;
        videoBitrate = DEFAULT_OUTPUT_BITRATE_QVGA;
        frameRate = DEFAULT_FRAME_RATE;
        fileSizeLimit = 0;
        fileFormat = 2;
        videoFormat = 4;
        audioFormat = 1;
    }

    private String getLabel() {
        return label;
    }

    public String GetProjectFilePrefix() {
        return projectFilePrefix;
    }

    public String GetProjectFileExt() {
        return projectFileExt;
    }

    /**
     * Returned straight from constants rather than fields, so copy and clone cannot change these
     * extensions.
     */
    public String getProjectExtraInfoExt() {
        return DEFAULT_PROJECT_EXTRA_INFO_EXT;
    }

    public String getProjectThumbnailExt() {
        return DEFAULT_PROJECT_THUMBNAIL_EXT;
    }

    /**
     * Replaces the stored path with CommonConfigure.APP_DEFAULT_EXPORT_PATH on every call, so a
     * path brought in by copy or clone is never returned.
     */
    public String GetDstFilePath() {
        dstFilePath = CommonConfigure.APP_DEFAULT_EXPORT_PATH;
        return dstFilePath;
    }

    public String GetDstFilePrefix() {
        return dstFilePrefix;
    }

    public int GetSaveMode() {
        return saveMode;
    }

    public int GetSaveModeDesc() {
        return saveModeDesc;
    }

    public int GetResolWidth() {
        return resolWidth;
    }

    public void SetResolWidth(int resWidth) {
        resolWidth = resWidth;
    }

    public int GetResolHeight() {
        return resolHeight;
    }

    public void SetResolHeight(int resHeight) {
        resolHeight = resHeight;
    }

    public void SetVideoBitrate(long bitrate) {
        videoBitrate = bitrate;
    }

    public long GetVideoBitrate() {
        return videoBitrate;
    }

    public long GetFrameRate() {
        return frameRate;
    }

    public long GetFileSizeLimit() {
        return fileSizeLimit;
    }

    public void SetFileSizeLimit(long sizeLimit) {
        fileSizeLimit = sizeLimit;
    }

    public int GetFileFormat() {
        return fileFormat;
    }

    public void SetFileFormat(int format) { fileFormat = format; }

    public int GetVideoFormat() {
        return videoFormat;
    }

    public void SetVideoFormat(int format) { videoFormat = format; }

    public int GetAudioFormat() {
        return audioFormat;
    }

    public void SetAudioFormat(int format) { audioFormat = format; }

    /**
     * Stored as given. It defaults to DEFAULT_MAX_DST_FILE_LENGTH (30), and copy and clone carry
     * it over.
     */
    public void SetMaxDstFileLength(int maxLen) { maxDstFileLength = maxLen; }
    public int GetMaxDstFileLength() { return maxDstFileLength; }
}
