/*
 * Timer task that, on each run, posts an empty message with what-code 293 to MoreActivity's
 * handler, so that handler's thread does the refresh work.
 */
package com.quasato.guitartuner;

import java.util.TimerTask;

class MoreRefreshTask extends TimerTask {

    final MoreActivity moreActivity;

    MoreRefreshTask(MoreActivity moreActivity){
        this.moreActivity = moreActivity;
    }

    @Override
    public void run() {
        moreActivity.handler.sendEmptyMessage(293);
    }
}
