/*
 * Runs StartActivity's countdown on the handler's thread. Each message 293 shows the current
 * count, then decrements it, and once it drops below 0 the timer is cancelled and goToMain is
 * called. From 3, the counts 3, 2, 1 and 0 are shown before leaving.
 */
package com.quasato.guitartuner;

import android.os.Handler;
import android.os.Message;

class StartActivityHandler extends Handler {
    final StartActivity activity;


    StartActivityHandler(StartActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 293:
                activity.updateCountdown(activity.countdown);
                activity.countdown--;
                if (activity.countdown < 0) {
                    activity.cancelTimer();
                    activity.goToMain();
                }
                break;
        }
    }
}
