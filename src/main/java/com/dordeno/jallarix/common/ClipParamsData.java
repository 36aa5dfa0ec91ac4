package com.dordeno.jallarix.common;

/**
 * The part of a source file a clip uses, in ms.
 */
public class ClipParamsData {
    public int mStartPos;
    public int mEndPos;

    public ClipParamsData(int startPos, int endPos) {
        mStartPos = startPos;
        mEndPos = endPos;
    }
}
