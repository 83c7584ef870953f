/*
 * Banner click handler for HelpActivity: it stops the countdown timer, passes a "Click Banner"
 * event to com.a.a.a.a.c.a, opens AppUtils' banner URL, then finishes the activity.
 */
package com.quasato.guitartuner;

import android.view.View;

import com.quasato.jt.util.AppUtils;

class HelpBannerClickListener implements View.OnClickListener {

    final HelpActivity helpActivity;

    HelpBannerClickListener(HelpActivity help){
        helpActivity = help;
    }

    @Override
    public void onClick(View view) {
        helpActivity.stopTimer();
        com.a.a.a.a.c.a(helpActivity, "Click Banner", 1L);
        helpActivity.openUrl(AppUtils.getAdBannerUrl(helpActivity));
        helpActivity.finish();
    }
}
