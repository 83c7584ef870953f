/*
 * Dialog button handler that stops tuning before ending the whole process with System.exit(0).
 */
package com.quasato.guitartuner;

import android.content.DialogInterface;

class ExitAppListener implements DialogInterface.OnClickListener {
    final TunerActivity activity;


    ExitAppListener(TunerActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.stopTuning();
        System.exit(0);
    }
}
