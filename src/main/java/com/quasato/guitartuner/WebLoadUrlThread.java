package com.quasato.guitartuner;

import android.webkit.WebView;

class WebLoadUrlThread extends Thread {
    final WebActivity activity;
    private final WebView webView;
    private final String url;


    WebLoadUrlThread(WebActivity activity, WebView webView, String url) {
        super();
        this.activity = activity;
        this.webView = webView;
        this.url = url;
    }


    /**
     * Loads url into the given WebView from this separate thread once it is started.
     */
    @Override
    public void run() {
        this.webView.loadUrl(this.url);
    }
}
