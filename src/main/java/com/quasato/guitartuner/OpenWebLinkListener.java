/*
 * Click handler that starts WebActivity with two extras: a "title" taken from the
 * more_school_short string and a "url" taken from AppConfig.siteUrl.
 */
package com.quasato.guitartuner;

import android.content.Intent;
import android.view.View;

import com.quasato.jt.config.AppConfig;

class OpenWebLinkListener implements View.OnClickListener {

    final HelpActivity helpActivity;

    OpenWebLinkListener(HelpActivity help) {
        helpActivity = help;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(helpActivity, WebActivity.class);
        intent.putExtra("title", helpActivity.resources.getString(R.string.more_school_short));
        intent.putExtra("url", AppConfig.siteUrl);
        // HelpActivity is not finished here, so Back returns to the help screen.
        helpActivity.startActivity(intent);
    }
}
