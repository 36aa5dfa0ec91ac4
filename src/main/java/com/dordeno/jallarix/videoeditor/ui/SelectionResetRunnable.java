/*
 * Lifts the gallery's suppression of selection-change events and then sends a selection-change
 * notification.
 */
package com.dordeno.jallarix.videoeditor.ui;

class SelectionResetRunnable implements Runnable {
    final VePIPGallery gallery;

    SelectionResetRunnable(VePIPGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        // The flag is cleared before notifying, so the notification runs with suppression already
        // off.
        this.gallery.mSuppressSelectionChanged = false;
        this.gallery.notifySelectionChanged();
    }
}
