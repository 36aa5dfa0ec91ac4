package com.dordeno.jallarix.common.ui;

/**
 * Re-reads the download state after a change of the Download table, off the observer's thread.
 */
class ContentChangeWorker extends Thread {
    final DownloadContentObserver observer;

    ContentChangeWorker(DownloadContentObserver observer) {
        super("ContentChangeWorker");
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.lastChangeTime = System.currentTimeMillis();
        observer.owner.checkState();
    }
}
