package com.quasato.guitartuner;

import android.webkit.WebView;

class WebNoAdLoadUrlThread extends Thread {
    final WebNoAdActivity activity;
    private final WebView webView;
    private final String url;

    WebNoAdLoadUrlThread(WebNoAdActivity activity, WebView webView, String url) {
        super();
        this.activity = activity;
        this.webView = webView;
        this.url = url;
    }


    /**
     * Hands the load of url to the main thread, the only thread a WebView may be used on.
     */
    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }
}
