/*
 * Counts timerView.countdownValue down once per second and sends the current value as arg1 of
 * message 4097. When the value reaches 0 it sends 4098 and stops. For example, starting at 3 gives
 * 3, 2, 1, then 4098.
 */
package com.dordeno.camdy.page.camera.view;

class TimerTickRunnable implements Runnable
{

    final TimerView timerView;
    TimerTickRunnable(TimerView timerView)
    {
        this.timerView = timerView;
    }

    @Override
    public void run()
    {
        // Clearing countingDown ends the loop before 0 is reached, and then 4098 is never sent.
        while (timerView.countdownValue >= 0 && timerView.countingDown) {
            if (timerView.countdownValue > 0) {

                // Without a handler the count still runs down, but no message is sent.
                if (timerView.handler != null)
                    timerView.handler.sendMessage(timerView.handler.obtainMessage(4097, timerView.countdownValue, 0));

                timerView.countdownValue--;
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged, so the next tick may come early.
                    e.printStackTrace();
                }
            } else {
                if (timerView.handler != null)
                    timerView.handler.sendEmptyMessage(4098);
                break;
            }
        }
    }
}
