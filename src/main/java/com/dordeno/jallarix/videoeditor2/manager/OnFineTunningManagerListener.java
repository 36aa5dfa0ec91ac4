package com.dordeno.jallarix.videoeditor2.manager;

/**
 * What FineTunningManager asks and tells while the user drags a finger over its view to nudge a
 * time: whether tuning is allowed now, the time it starts from, each new time, and flings.
 */
public interface OnFineTunningManagerListener {
    boolean isFineTunningAble();

    void onFineTunningDown();

    int onFineTunningStart();

    /**
     * Gives back the time to use for a wanted one, e.g. kept inside the allowed range.
     */
    int onValidateTime(int time);

    void onFineTunningChange(int time);

    void onFineTunningUp();

    boolean flingLeft();

    boolean flingRight();
}
