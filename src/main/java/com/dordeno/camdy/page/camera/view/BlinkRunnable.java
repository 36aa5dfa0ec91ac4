/*
 * Redraws the progress bar every 500 ms by reposting the bar's blinkRunnable, and stops
 * rescheduling once getBlink() returns false.
 */
package com.dordeno.camdy.page.camera.view;

class BlinkRunnable implements Runnable
{
    final BackDeleteProgressBar progressBar;
    BlinkRunnable(BackDeleteProgressBar progressBar)
    {
        this.progressBar = progressBar;
    }
    @Override
    public void run()
    {
        if (progressBar.getBlink())
        {
            // The bar's own blinkRunnable field is reposted, not necessarily this instance, so the
            // blink keeps going as long as that field points here.
            progressBar.postDelayed(progressBar.blinkRunnable, 500);
            progressBar.invalidate();
        }
    }
}
