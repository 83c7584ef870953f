/*
 * Click handler that hides the WebNoAdActivity's fullAdLayout with View.GONE, removing it from the
 * layout.
 */
package com.quasato.guitartuner;

import android.view.View;

class HideWebNoAdBannerListener implements View.OnClickListener {
    final WebNoAdActivity activity;

    HideWebNoAdBannerListener(WebNoAdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.fullAdLayout.setVisibility(View.GONE);
    }
}
