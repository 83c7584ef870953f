/*
 * Counts down MoreActivity's interval on each 0x125 message and ignores other codes; once the
 * interval falls below zero, it cancels the timer and calls dismissFullAd.
 */
package com.quasato.guitartuner;

import android.os.Handler;
import android.os.Message;

class MoreCountdownHandler extends Handler {

    final MoreActivity moreActivity;

    MoreCountdownHandler(MoreActivity more){
        moreActivity = more;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x125:
                // 倒计时
                moreActivity.interval--;
                // An interval of 5 takes six messages to reach -1 and trigger this branch.
                if (moreActivity.interval < 0) {
                    moreActivity.cancelTimer();
                    moreActivity.dismissFullAd();
                }
                break;
        }
    }
}
