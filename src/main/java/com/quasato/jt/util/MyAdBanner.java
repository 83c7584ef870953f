package com.quasato.jt.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.quasato.jt.http.HttpManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's own banner: fetches the ads of one page, saves their config and image for the screens
 * to show, and rotates the loaded images in itself.
 */
public class MyAdBanner extends LinearLayout implements LoadStartListener {

	String tag = "MyAdBanner";
	Activity activity;
	Context context;
	String pageId = "";
	String adUrl = "";

	ArrayList bitmaps = new ArrayList();
	int currentIndex = 0;
	/** Stays at its maximum until BannerImageCallback has every bitmap, so the timer keeps going. */
	int displayedCount = Integer.MAX_VALUE;
	private Timer timer;

	LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	LinearLayout.LayoutParams wrapFillParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
	LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, 100);
	LinearLayout.LayoutParams matchWrapParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	public MyAdBanner(Activity activity) {
		super(activity);
		this.activity = activity;
		this.context = activity;
	}

	public void setAdParams(String pageId, String param) {
		this.pageId = pageId;
		new BannerLoadTask(this).execute(new String[] { pageId, param });
	}

	@Override
	public void onLoadStart() {
		stopTimer();
		removeAllViews();
		bitmaps.clear();
		currentIndex = 0;
		displayedCount = Integer.MAX_VALUE;
	}

	/**
	 * Runs off the UI thread. Returns "" when the server can't be reached.
	 */
	String requestAd(String pageId, String param) {
		Map<String, String> params = HttpManager.createParams(activity, "getAd");
		params.put("page", pageId);
		params.put("param", param);
		try {
			return HttpManager.post(HttpManager.API_URL, params);
		} catch (Exception e) {
			Logger.error(tag + "_requestAd", e.toString());
			return "";
		}
	}

	/**
	 * Each ad of the array carries open, url and path (its image).
	 */
	void parseResponse(String result) {
		try {
			JSONArray ads = new JSONArray(result);
			BitmapLoader loader = new BitmapLoader();
			for (int i = 0; i < ads.length(); i++) {
				JSONObject ad = ads.getJSONObject(i);
				String path = ad.getString("path");
				adUrl = ad.getString("url");
				saveConfig(ad.getString("open"), adUrl, path);
				loader.loadBitmap(path, i, new BannerImageCallback(this, ads.length()));
			}
			startTimer();
		} catch (Exception e) {
			Logger.error(tag + "_parseResponse", e.toString());
		}
	}

	void saveConfig(String open, String url, String path) {
		AppUtils.saveBannerConfig(context, open, url, path);
	}

	void saveImage(Bitmap bitmap) {
		AppUtils.saveBannerAd(context, bitmap);
	}

	void startTimer() {
		stopTimer();
		timer = new Timer();
		timer.schedule(new BannerTimerTask(new BannerHandler(this)), 1000, 3000);
	}

	void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}
}
