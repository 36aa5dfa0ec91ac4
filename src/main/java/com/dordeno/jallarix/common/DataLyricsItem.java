package com.dordeno.jallarix.common;

import android.graphics.Rect;

/**
 * Lyrics shown over a clip: the TRC lyrics file, its colours, the part of the lyrics used, where
 * on the clip timeline they start and the region they take (in 1/10000 of the frame).
 */
public class DataLyricsItem {
    public String strLrcTRCFile = null;
    public int nLrcBgColor = 0;
    public int nLrcForeColor = 0;
    public int nLrcStartPos = 0;
    /** Negative: to the end. */
    public int nLrcLength = -1;
    public int nDstStartPos = 0;
    public Rect rect = null;
}
