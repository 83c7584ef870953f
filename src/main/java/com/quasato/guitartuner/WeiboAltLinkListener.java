/*
 * Opens WebActivity on click, passing the localized R.string.more_weibo_short text as the "title"
 * extra and AppConfig.facebookUrl as the "url" extra.
 */
package com.quasato.guitartuner;

import android.content.Intent;
import android.view.View;

import com.quasato.jt.config.AppConfig;

class WeiboAltLinkListener implements View.OnClickListener {
    final MoreActivity activity;


    WeiboAltLinkListener(MoreActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", activity.resources.getString(R.string.more_weibo_short));
        intent.putExtra("url", AppConfig.facebookUrl);
        activity.startActivity(intent);
    }
}
