/*
 * Runs the banner's ad request off the UI thread. The banner's onLoadStart runs first. Then the
 * first two string parameters go to requestAd, and a response other than "" or "[]" goes to
 * parseResponse.
 */
package com.quasato.jt.util;

import android.os.AsyncTask;

public class BannerLoadTask extends AsyncTask {

	final MyAdBanner banner;

	public BannerLoadTask(MyAdBanner banner) {
		this.banner = banner;
	}

	protected String requestAd(String... params) {
		return banner.requestAd(params[0], params[1]);
	}

	protected void showResult(String result) {

		if (result.equals("") || result.equals("[]")) {
		} else {
			banner.parseResponse(result);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestAd((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		banner.onLoadStart();
	}

}
