/*
 * Timer task that posts message 294 to WebNoAdActivity's handler, so each tick is processed on the
 * handler's thread.
 */
package com.quasato.guitartuner;

import java.util.TimerTask;

class WebNoAdCountdownTask extends TimerTask {
    final WebNoAdActivity activity;

    WebNoAdCountdownTask(WebNoAdActivity activity) {
        super();
        this.activity = activity;

    }


    @Override
    public void run() {
        activity.handler.sendEmptyMessage(294);
    }
}
