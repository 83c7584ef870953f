/*
 * Click handler that hides the ImageView given at construction by setting it to View.GONE, which
 * also removes it from layout measurement.
 */
package com.quasato.guitartuner;

import android.view.View;
import android.widget.ImageView;

class HideFirstImageListener implements View.OnClickListener {
    final TunerActivity activity;
    private final ImageView imageView;


    HideFirstImageListener(TunerActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }


    @Override
    public void onClick(View view) {
        imageView.setVisibility(View.GONE);
    }
}
