/*
 * Timer task that posts message 293 to TunerActivity's handler, so each tick is processed on the
 * handler's thread.
 */
package com.quasato.guitartuner;

import java.util.TimerTask;

class TunerCountdownTask extends TimerTask {
    final TunerActivity activity;


    TunerCountdownTask(TunerActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.handler.sendEmptyMessage(293);
    }
}
