/*
 * On a banner click, stops the activity's timer, calls com.a.a.a.a.c.a with the label "Click
 * Banner", opens the ad banner URL in a browser and finishes the activity.
 */
package com.quasato.guitartuner;

import android.view.View;

import com.quasato.jt.util.AppUtils;

class BannerClickListener implements View.OnClickListener {
    final TunerActivity activity;


    BannerClickListener(TunerActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.stopTimer();
        com.a.a.a.a.c.a(activity, "Click Banner", 1L);
        activity.openBrowser(AppUtils.getAdBannerUrl(activity));
        activity.finish();
    }
}
