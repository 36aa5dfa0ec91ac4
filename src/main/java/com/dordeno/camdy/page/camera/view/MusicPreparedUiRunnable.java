/*
 * Runs the music panel's play toggle; MusicPreparedListener posts it with runOnUiThread so the
 * view change happens on the UI thread.
 */
package com.dordeno.camdy.page.camera.view;

class MusicPreparedUiRunnable implements Runnable
{

    final MusicPreparedListener preparedListener;
    MusicPreparedUiRunnable(MusicPreparedListener preparedListener)
    {
        this.preparedListener = preparedListener;
    }

    @Override
    public void run() {
        preparedListener.musicPanel.togglePlayback();
    }
}
