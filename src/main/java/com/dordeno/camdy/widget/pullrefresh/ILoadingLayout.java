package com.dordeno.camdy.widget.pullrefresh;

/**
 * A header or footer of PullToRefreshBase that shows the state of a pull.
 */
public interface ILoadingLayout {

    enum State {
        /** Idle: nothing pulled, nothing loading. */
        RESET,
        /** Pulled, but not far enough to refresh on release. */
        PULL_TO_REFRESH,
        /** Pulled far enough: a release starts the refresh. */
        RELEASE_TO_REFRESH,
        /** Refreshing or loading. */
        REFRESHING
    }

    void setState(State state);
}
