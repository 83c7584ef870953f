package com.quasato.guitartuner;

import android.view.View;

/**
 * Click handler whose onClick does nothing, so clicks on a view using it have no effect.
 */
class NoOpClickListener implements View.OnClickListener {
    final MoreActivity activity;


    NoOpClickListener(MoreActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {

    }
}
