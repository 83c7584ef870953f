/*
 * Opens WebActivity on click, passing the localized R.string.more_app text as the "title" extra
 * and AppConfig.categoryUrl as the "url" extra.
 */
package com.quasato.guitartuner;

import android.content.Intent;
import android.view.View;

import com.quasato.jt.config.AppConfig;

class AppLinkListener implements View.OnClickListener {
    final MoreActivity activity;


    AppLinkListener(MoreActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", activity.resources.getString(R.string.more_app));
        intent.putExtra("url", AppConfig.categoryUrl);
        activity.startActivity(intent);
    }
}
