/*
 * Handles a tap on the banner in MoreActivity. It cancels the activity's timer first, then opens
 * the banner address from AppUtils in a browser, then finishes the activity.
 */
package com.quasato.guitartuner;

import android.view.View;

import com.quasato.jt.util.AppUtils;

class MoreBannerClickListener implements View.OnClickListener {

    final MoreActivity moreActivity;

    MoreBannerClickListener(MoreActivity moreActivity){
        this.moreActivity = moreActivity;
    }

    @Override
    public void onClick(View v) {
        // The timer is cancelled before the activity finishes, so no refresh tick arrives while it
        // closes.
        moreActivity.cancelTimer();
        com.a.a.a.a.c.a(moreActivity, "Click Banner", 1);
        moreActivity.openInBrowser(AppUtils.getAdBannerUrl(moreActivity));
        moreActivity.finish();
    }
}
