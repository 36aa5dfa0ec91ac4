package com.dordeno.jallarix.videoeditor.model;

/**
 * One thumbnail slot of the timeline: where it starts and how long it covers, in ms.
 */
public class ThumbInfo {
    private int mPosition = 0;
    private int mDuration = 0;

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
