/*
 * Delayed task that resets the preparing view's progress display, setting the bar to zero and the
 * progress star's X translation back to zero.
 */
package com.dordeno.camdy.ui;

class PreparingViewCancelResetTask implements Runnable {
    final PreparingViewClickListener clickListener;

    PreparingViewCancelResetTask(PreparingViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.preparingView.progressBar.setProgress(0);
        clickListener.preparingView.progressStar.setTranslationX(0f);
    }
}
