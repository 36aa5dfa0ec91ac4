/*
 * Clears the gallery's pressed state when run, so the reset can be posted to run later.
 */
package com.dordeno.jallarix.videoeditor.ui;

class GalleryUpdateRunnable implements Runnable {
    final VePIPGallery gallery;

    GalleryUpdateRunnable(VePIPGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        this.gallery.clearPressedState();
    }
}
