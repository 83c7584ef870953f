/*
 * Counts down WebActivity.countdown on each message 294, showing the value before decrementing it.
 * Below 0, the countdown stops and the full ad is hidden: from 5, the values 5 to 0 are shown over
 * six ticks.
 */
package com.quasato.guitartuner;

import android.os.Handler;
import android.os.Message;

class WebCountdownHandler extends Handler {
    final WebActivity activity;


    WebCountdownHandler(WebActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 294:
                activity.updateLoadingText(activity.countdown);
                activity.countdown--;
                if (activity.countdown < 0) {
                    activity.stopCountdown();
                    activity.hideFullAd();
                }
                break;
        }
    }
}
