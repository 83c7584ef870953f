/*
 * Timer task that posts message 294 to WebActivity's handler, so each tick is processed on the
 * handler's thread.
 */
package com.quasato.guitartuner;

import java.util.TimerTask;

class WebCountdownTask extends TimerTask {
    final WebActivity activity;

    WebCountdownTask(WebActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.handler.sendEmptyMessage(294);
    }
}
