package com.dordeno.jallarix.common;

/**
 * A recorded clip as kept in the Clip table: its file, where and when it was taken, and how it is
 * used in the project.
 */
public class DataItemClip {
    public String strClipURL = null;
    public String strCreateTime = null;
    public double dClipLatitude = 0;
    public double dClipLongitude = 0;
    public String strPOI = null;
    public String strClipCity = null;
    public String strProvince = null;
    public String strCountry = null;
    public int nInsertPosition = 0;
    public int nStartPos = 0;
    public int nEndPos = 0;
    public float fTimeScale = 1.0f;
}
