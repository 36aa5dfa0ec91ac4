/*
 * Plain data holder for one story board item, with public mutable fields. lTransDuration starts at
 * -1, the other numeric fields start at 0, the strings start empty and the flags start false.
 */
package com.dordeno.camdy.widget.storyboardview;

import android.graphics.Bitmap;

public class StoryBoardItemInfo {
    public boolean isVideo; // 是否叻视频

    public float lDuration = 0; // 视频长度或者片断长度
    public long lTransDuration = -1; // 转场入点

    public float mRotation = 0; //旋转的角度
    public boolean bSelected = false;
    public boolean bDeleted = false; // 是否被删除

    public String mFontName = "";
    public String mFontPath = "";

    public int mColor = 0;
    public Bitmap bmpThumbnail; // 原始缩略图

    public boolean bAudioEnable = false; // 是否有声音
    public boolean bAudioOn = false; // 该片断是否打开音频
}
