/*
 * Confirms the frequency popup by storing the selected frequency in the static
 * TunerActivity.sampleRate, then dismissing the popup.
 */
package com.quasato.guitartuner;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final TunerActivity activity;


    DismissDialogListener(TunerActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        TunerActivity.sampleRate = activity.getSelectedFrequency();
        activity.frequencyPopup.dismiss();
    }
}
