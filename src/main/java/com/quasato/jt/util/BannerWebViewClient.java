/*
 * Keeps navigation in the web view by loading every requested URL itself and returning true, and
 * cancels any load that meets an SSL error.
 */
package com.quasato.jt.util;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BannerWebViewClient extends WebViewClient {

	final MyAdBanner banner;

	BannerWebViewClient(MyAdBanner myAdBanner) {
		super();
		this.banner = myAdBanner;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
