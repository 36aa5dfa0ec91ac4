/*
 * Calls togglePlayPause on the chooser, reached through the prepared listener;
 * MusicPreparedListener2 runs it on the UI thread.
 */
package com.dordeno.camdy.page.camera.view;

class MusicPreparedRunnable
    implements Runnable
{
    final MusicPreparedListener2 preparedListener;

    MusicPreparedRunnable(MusicPreparedListener2 musicpreparedlistener2)
    {
        preparedListener = musicpreparedlistener2;
    }

    public void run()
    {
        preparedListener.musicChooseView.togglePlayPause();
    }
}
