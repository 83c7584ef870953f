/*
 * Counts down retryDelay on each message 293. When the count falls below 0, the timer stops and
 * the ad banner is shown; from 2 this happens on the third message.
 */
package com.quasato.guitartuner;

import android.os.Handler;
import android.os.Message;

class TunerCountdownHandler extends Handler {
    final TunerActivity activity;


    TunerCountdownHandler(TunerActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 293:
                activity.retryDelay--;
                if (activity.retryDelay < 0) {
                    activity.stopTimer();
                    activity.showAdBanner();

                }
                break;
        }
    }
}
