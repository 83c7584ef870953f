/*
 * Finishes one activity when a broadcast arrives. The activity passed at construction is kept, and
 * onReceive calls finish on it whatever the intent holds.
 */
package com.quasato.guitartuner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    ExitReceiver(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
