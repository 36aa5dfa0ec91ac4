/*
 * Runnable that returns the preparing view's progress display to its start, with bar progress zero
 * and progress star translation zero.
 */
package com.dordeno.camdy.ui;

class PreparingViewResetTask implements Runnable {
    final PreparingView preparingView;

    PreparingViewResetTask(PreparingView preparingView) {
        this.preparingView = preparingView;
    }

    @Override
    public void run() {
        preparingView.progressBar.setProgress(0);
        preparingView.progressStar.setTranslationX(0f);
    }
}
