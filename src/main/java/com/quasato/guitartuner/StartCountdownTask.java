/*
 * Timer task that posts message 293 to StartActivity's handler, so each tick is processed on the
 * handler's thread rather than the timer thread.
 */
package com.quasato.guitartuner;

import java.util.TimerTask;

class StartCountdownTask extends TimerTask {
    final StartActivity activity;


    StartCountdownTask(StartActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.handler.sendEmptyMessage(293);
    }
}
