/*
 * Spinner callback that parses the chosen adapter item as an integer, stores it in the static
 * sampleRate and shows it in spinnerLabel.
 */
package com.quasato.guitartuner;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class FrequencySpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    final GuitarTunerActivity activity;


    FrequencySpinnerListener(GuitarTunerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // Items must be numeric strings: "44100" sets sampleRate to 44100, and any other text
        // makes parseInt throw.
        GuitarTunerActivity.sampleRate = Integer.parseInt((String) activity.adapter.getItem(position));
        activity.spinnerLabel.setText("您选择的是:" + activity.adapter.getItem(position) + "HZ");
        Log.i("sunshine", String.valueOf(activity.selectedIndex));
        // The spinner stays visible whether an item is chosen or not.
        parent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        parent.setVisibility(View.VISIBLE);
    }
}
