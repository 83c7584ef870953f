package com.quasato.guitartuner;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class NoticeViewClickListener implements View.OnClickListener {
    final NoticeActivity activity;
    private final String url;


    NoticeViewClickListener(NoticeActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }


    /**
     * Opens the notice's url in the stock browser, as the screens' own browser openers do.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No stock browser on this device: any browser opens it.
            intent.setComponent(null);
            activity.startActivity(intent);
        }
    }
}
