/*
 * Timer tick for HelpActivity: each run posts message 0x125 to its handler, which does the
 * countdown work.
 */
package com.quasato.guitartuner;

import java.util.TimerTask;

class HelpCountdownTask extends TimerTask {

    final HelpActivity helpActivity;

    HelpCountdownTask(HelpActivity help){
        helpActivity = help;
    }

    @Override
    public void run() {
        helpActivity.handler.sendEmptyMessage(0x125);
    }
}
