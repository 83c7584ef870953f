/*
 * Switches WebNoAdActivity to the ad page on click and loads the ad URL only when a different page
 * is showing. It then sets the title from R.string.more_commend, calls com.a.a.a.a.c.a with a
 * label, and stops the countdown and hides the full ad as a timeout would.
 */
package com.quasato.guitartuner;

import android.view.View;

import com.quasato.jt.util.AppUtils;

class WebNoAdCommendListener implements View.OnClickListener {
    final WebNoAdActivity activity;


    WebNoAdCommendListener(WebNoAdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        if (!activity.pageUrl.equals(AppUtils.getAdUrl(activity))) {
            activity.loadUrl(activity.webView, AppUtils.getAdUrl(activity));
        }
        activity.titleText.setText(activity.resources.getString(R.string.more_commend));
        com.a.a.a.a.c.a(activity, "Click Full Ad", 1L);
        activity.stopCountdown();
        activity.hideFullAd();
    }
}
