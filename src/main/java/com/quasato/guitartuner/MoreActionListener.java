/*
 * Click handler that hands the click to MoreActivity.shareApp; the listener holds no state of its
 * own.
 */
package com.quasato.guitartuner;

import android.view.View;

class MoreActionListener implements View.OnClickListener {
    final MoreActivity activity;


    MoreActionListener(MoreActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.shareApp();
    }
}
