/*
 * On a full-ad click, cancels the timer, calls com.a.a.a.a.c.a with the label "Click Full Ad",
 * opens the ad URL in a browser and finishes the activity.
 */
package com.quasato.guitartuner;

import android.view.View;

import com.quasato.jt.util.AppUtils;

class StartAdClickListener implements View.OnClickListener {
    final StartActivity activity;


    StartAdClickListener(StartActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.cancelTimer();
        com.a.a.a.a.c.a(activity, "Click Full Ad", 1L);
        activity.openInBrowser(AppUtils.getAdUrl(activity));
        activity.finish();
    }
}
