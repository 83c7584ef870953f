/*
 * Click handler that hides the LinearLayout given at construction by setting it to View.GONE,
 * which also removes it from layout measurement.
 */
package com.quasato.guitartuner;

import android.view.View;
import android.widget.LinearLayout;

class HideBannerLayoutListener implements View.OnClickListener {
    final TunerActivity activity;
    private final LinearLayout layout;


    HideBannerLayoutListener(TunerActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }


    @Override
    public void onClick(View view) {
        layout.setVisibility(View.GONE);
    }
}
