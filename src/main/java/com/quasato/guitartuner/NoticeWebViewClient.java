package com.quasato.guitartuner;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps navigation inside the notice WebView: every link loads in the same view, and a page with
 * an SSL error does not load because the handler cancels it.
 */
class NoticeWebViewClient extends WebViewClient {
    final NoticeActivity activity;


    NoticeWebViewClient(NoticeActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true marks the URL as handled here, since loadUrl has already started it.
        return true;
    }
}
