/*
 * Click handler that hides the LinearLayout given at construction by setting it to View.GONE,
 * which also removes it from layout measurement.
 */
package com.quasato.guitartuner;

import android.view.View;
import android.widget.LinearLayout;

class HideStartLayoutListener implements View.OnClickListener {
    final StartActivity activity;
    private final LinearLayout layout;


    HideStartLayoutListener(StartActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }


    @Override
    public void onClick(View view) {
        layout.setVisibility(View.GONE);
    }
}
