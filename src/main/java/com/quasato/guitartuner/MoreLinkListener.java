/*
 * Click handler that has MoreActivity open, through openInBrowser, the banner URL that AppUtils
 * builds for that activity.
 */
package com.quasato.guitartuner;

import android.view.View;

import com.quasato.jt.util.AppUtils;

class MoreLinkListener implements View.OnClickListener {

    final MoreActivity moreActivity;

    MoreLinkListener(MoreActivity more) {
        moreActivity = more;
    }

    @Override
    public void onClick(View view) {
        moreActivity.openInBrowser(AppUtils.getAdBannerUrl(moreActivity));
    }
}
