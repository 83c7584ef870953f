/*
 * Broadcast receiver that closes MainActivity when any broadcast it is registered for arrives; the
 * intent's contents are ignored.
 */
package com.quasato.guitartuner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishOnReceiveReceiver extends BroadcastReceiver {

    final MainActivity mainActivity;

    FinishOnReceiveReceiver(MainActivity main){
        mainActivity = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mainActivity.finish();
    }
}
