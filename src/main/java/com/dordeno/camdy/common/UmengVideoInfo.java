/*
 * Holds values describing one recording, such as filter, beauty level, music, clip count, fps and
 * bitrate, in a lazily created shared instance. It also has static helpers that turn raw numbers
 * into range labels.
 */
package com.dordeno.camdy.common;

public class UmengVideoInfo {
    /**
     * Created by getInstance on first use; the public constructor still lets callers make separate
     * instances.
     */
    private static UmengVideoInfo instance = null;
    private int fdStickerCount;
    private String filterName;
    private int beautyLevel;
    private String musicName;
    private String cameraMode;
    private int clipCount;
    private String fps;
    private String bitrate;
    private int previewStickerCount;
    private String fxName;

    /**
     * fps and bitrate start as "0", the same label getUmengBitrate returns for a non-positive
     * rate.
     */
    public UmengVideoInfo() {
        fdStickerCount = 0;
        filterName = "";
        beautyLevel = 0;
        musicName = "";
        clipCount = 0;
        cameraMode = "";
        fps = "0";
        bitrate = "0";
        previewStickerCount = 0;
        fxName = "none";
    }

    public static UmengVideoInfo getInstance() {
        if (instance == null) {
            instance = new UmengVideoInfo();
        }
        return instance;
    }

    /**
     * Resets only the sticker count, filter and beauty level; music, camera mode, clip count, fps,
     * bitrate, preview sticker count and FX name keep their values.
     */
    public void init() {
        fdStickerCount = 0;
        filterName = "";
        beautyLevel = 0;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filteName) {
        filterName = filteName;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public int getClipCount() {
        return clipCount;
    }

    public void setClipCount(int clipCount) {
        this.clipCount = clipCount;
    }

    public String getCameraMode() {
        return cameraMode;
    }

    public void setCameraMode(String cameraMode) {
        this.cameraMode = cameraMode;
    }

    public int getFDStickerCount() {
        return fdStickerCount;
    }

    public void setFDStickerCount(int fdStickerCount) {
        this.fdStickerCount = fdStickerCount;
    }

    public String getFps() {
        return fps;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public int getPreviewStickerCount() {
        return previewStickerCount;
    }

    public void setPreviewStickerCount(int previewStickerCount) {
        this.previewStickerCount = previewStickerCount;
    }

    public String getFXName() {
        return fxName;
    }

    public void setFXName(String fxName) {
        this.fxName = fxName;
    }

    /**
     * 14 gives "<15", 15 and 25 both give "15-25", and 26 gives ">25".
     */
    private static String bucketCount(int count) {
        if (count < 15) {
            return "<15";
        } else if (count >= 15 && count <= 25) {
            return "15-25";
        } else {
            return ">25";
        }
    }

    /**
     * Turns bits per second into kbps by integer division, then picks a label. userTagMapping
     * selects 1 Mbps steps up to 4 Mbps; otherwise the steps are 0.5 Mbps up to 2 Mbps.
     */
    public static String getUmengBitrate(long bps, boolean userTagMapping) {
        String mbitrate = "";
        if (bps <= 0) {
            mbitrate = "0";
        } else if (userTagMapping) {
            // For example 2,500,000 bps becomes 2500 and gives "2m-3m", while 999,999 bps
            // truncates to 999 and gives "<1m".
            long bitrate = bps / 1000;
            if (bitrate < 1000) {
                mbitrate = "<1m";
            } else if (bitrate >= 1000 && bitrate < 2000) {
                mbitrate = "1m-2m";
            } else if (bitrate >= 2000 && bitrate < 3000) {
                mbitrate = "2m-3m";
            } else if (bitrate >= 3000 && bitrate <= 4000) {
                mbitrate = "3m-4m";
            } else {
                mbitrate = ">4.0m";
            }
        } else {
            long bitrate = bps / 1000;
            if (bitrate < 500) {
                mbitrate = "<0.5m";
            } else if (bitrate >= 500 && bitrate < 1000) {
                mbitrate = "0.5m-1m";
            } else if (bitrate >= 1000 && bitrate < 1500) {
                mbitrate = "1m-1.5m";
            } else if (bitrate >= 1500 && bitrate <= 2000) {
                mbitrate = "1.5m-2.0m";
            } else {
                mbitrate = ">2.0m";
            }
        }
        return mbitrate;
    }
}
