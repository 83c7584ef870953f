/*
 * Click handler that hides the WebActivity's fullAdLayout with View.GONE, removing it from the
 * layout.
 */
package com.quasato.guitartuner;

import android.view.View;

class HideWebBannerListener implements View.OnClickListener {
    final WebActivity activity;


    HideWebBannerListener(WebActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.fullAdLayout.setVisibility(View.GONE);
    }
}
