/*
 * Negative-button handler for the exit prompt built by TunerClickListener; it keeps that listener
 * but its click does nothing.
 */
package com.quasato.guitartuner;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final TunerClickListener tunerListener;

    DialogCancelListener(TunerClickListener tunerClickListener){
        tunerListener = tunerClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
