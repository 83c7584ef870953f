/*
 * Main-thread side of HelpActivity's countdown: each 0x125 message from HelpCountdownTask lowers
 * countdown by one, and other codes are ignored.
 */
package com.quasato.guitartuner;

import android.os.Handler;
import android.os.Message;

class HelpCountdownHandler extends Handler {

    final HelpActivity helpActivity;

    HelpCountdownHandler(HelpActivity help){
        helpActivity = help;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x125:
                helpActivity.countdown--;
                // The check is for a negative value, so a countdown of 3 stops the timer and calls
                // showMoreAd on the fourth message.
                if (helpActivity.countdown < 0) {
                    helpActivity.stopTimer();
                    helpActivity.showMoreAd();
                }
                break;
        }
    }
}
