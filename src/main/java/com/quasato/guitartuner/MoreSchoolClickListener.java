/*
 * Opens WebActivity from MoreActivity on a tap. It passes the title and url extras that
 * WebActivity.initViews reads: the title is a string resource and the url is AppConfig.siteUrl.
 */
package com.quasato.guitartuner;

import android.content.Intent;
import android.view.View;

import com.quasato.jt.config.AppConfig;

class MoreSchoolClickListener implements View.OnClickListener{

    final MoreActivity moreActivity;

    MoreSchoolClickListener(MoreActivity moreActivity){
        this.moreActivity = moreActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(moreActivity,
                WebActivity.class);
        // WebActivity shows this text in its header; if the extra were missing, the header would
        // show no text.
        intent.putExtra("title", moreActivity.resources.getString(R.string.more_school_short));
        intent.putExtra("url", AppConfig.siteUrl);
        moreActivity.startActivity(intent);
    }
}
