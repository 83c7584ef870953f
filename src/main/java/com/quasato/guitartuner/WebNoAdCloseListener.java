/*
 * Click handler that calls WebNoAdActivity.returnToMain, leaving how the screen closes to the
 * activity.
 */
package com.quasato.guitartuner;

import android.view.View;

class WebNoAdCloseListener implements View.OnClickListener {

    final WebNoAdActivity activity;


    WebNoAdCloseListener(WebNoAdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.returnToMain();
    }
}
