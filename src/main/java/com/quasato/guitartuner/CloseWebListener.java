/*
 * Click handler that closes the WebActivity it holds by finishing it.
 */
package com.quasato.guitartuner;

import android.view.View;

class CloseWebListener implements View.OnClickListener {
    final WebActivity activity;


    CloseWebListener(WebActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
