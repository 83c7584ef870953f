/*
 * Opens WebActivity on click, passing the localized R.string.more_suggestion text as the "title"
 * extra and AppConfig.helpUrl as the "url" extra.
 */
package com.quasato.guitartuner;

import android.content.Intent;
import android.view.View;

import com.quasato.jt.config.AppConfig;

class SuggestionLinkListener implements View.OnClickListener {
    final MoreActivity activity;


    SuggestionLinkListener(MoreActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", activity.resources.getString(R.string.more_suggestion));
        intent.putExtra("url", AppConfig.helpUrl);
        activity.startActivity(intent);
    }
}
