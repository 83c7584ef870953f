/*
 * Help screen with collapsible sections, a start-up banner and a confirmation before exiting.
 * onCreate inflates the help layout and then calls three methods in order. setupHelpLayout picks
 * the sections to show by country, startTimer schedules a once-per-second HelpCountdownTask on a
 * static Timer, and showStartAd may show a banner bitmap. Pressing back opens a dialog whose
 * positive button gets a HelpExitAppListener, and exitApp broadcasts the "ExitApp" action that
 * BaseActivity listens for, then kills the process.
 */
package com.quasato.guitartuner;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasato.jt.util.AdBanner;
import com.quasato.jt.util.AppUtils;
import com.quasato.jt.util.Logger;
import com.quasato.jt.util.MyAdBanner;

import java.util.Timer;

public class HelpActivity extends BaseActivity {

	/**
	 * Stays "US" until setupHelpLayout replaces it with AppUtils.getCountry().
	 */
	public String country = "US";
	/**
	 * The section flags are "Y"/"N" strings, and only section four starts as "Y"; this class never
	 * reads them, but its toggle listeners receive the activity.
	 */
	public String sectionFourExpanded = "Y";
	public String sectionOneExpanded = "N";
	public String sectionTwoExpanded = "N";
	public String sectionThreeExpanded = "N";
	Handler handler = new HelpCountdownHandler(this);
	/**
	 * Null until setupHelpLayout runs.
	 */
	AdBanner sectionAnimator;
	/**
	 * Starts at 10 and is not changed inside this class.
	 */
	int countdown = 10;

	Resources resources;
	private String tag = "HelpActivity";
	/**
	 * Static, so all HelpActivity instances share one timer; startTimer cancels it before
	 * replacing it.
	 */
	private static Timer timer = new Timer();

	/**
	 * Sends the URL to the stock browser activity by its explicit class name. If that package is
	 * missing, any browser opens it.
	 */
	final void openUrl(String url) {
		Intent intent = new Intent();

		intent.setAction("android.intent.action.VIEW");

		intent.setData(Uri.parse(url));

		// An explicit component makes startActivity throw ActivityNotFoundException when that
		// activity is absent, which is what the catch below depends on.
		intent.setClassName("com.android.browser",
				"com.android.browser.BrowserActivity");

		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No stock browser on this device: any browser opens it.
			intent.setComponent(null);
			startActivity(intent);
		}
	}

	/**
	 * Also assigns resources and sectionAnimator, so it must run before showDialog and showStartAd.
	 */
	private void setupHelpLayout() {
		country = AppUtils.getCountry();

		LinearLayout layoutOne = (LinearLayout) findViewById(R.id.line_help_one);
		LinearLayout layoutTwo = (LinearLayout) findViewById(R.id.line_help_two);
		LinearLayout layoutThree = (LinearLayout) findViewById(R.id.line_help_three);
		LinearLayout layoutFour = (LinearLayout) findViewById(R.id.line_help_four);
		LinearLayout layoutLast = (LinearLayout) findViewById(R.id.line_help_last);
		TextView textOne = (TextView) findViewById(R.id.tv_help_one);
		TextView textTwo = (TextView) findViewById(R.id.tv_help_two);
		TextView textThree = (TextView) findViewById(R.id.tv_help_three);
		TextView textFour = (TextView) findViewById(R.id.tv_help_four);
		TextView titleOne = (TextView) findViewById(R.id.tv_help_title_one);
		TextView titleTwo = (TextView) findViewById(R.id.tv_help_title_two);
		TextView titleThree = (TextView) findViewById(R.id.tv_help_title_three);
		TextView titleFour = (TextView) findViewById(R.id.tv_help_title_four);
		TextView titleLast = (TextView) findViewById(R.id.tv_help_title_last);

		this.sectionAnimator = new AdBanner();

		this.resources = getResources();

		// Example: "TW" shows sections two to four, then hides the last layout, so only "CN" keeps
		// the web link row visible.
		if ((this.country.equals("CN")) || (this.country.equals("TW")) || (this.country.equals("HK"))) {
			layoutTwo.setVisibility(View.VISIBLE);
			layoutThree.setVisibility(View.VISIBLE);
			layoutFour.setVisibility(View.VISIBLE);
			layoutLast.setVisibility(View.VISIBLE);
			if ((this.country.equals("TW")) || (this.country.equals("HK"))) {
				layoutLast.setVisibility(View.GONE);
			}
			layoutTwo.setOnClickListener(new HelpSectionToggleTwoListener(this, textTwo, titleTwo));

			layoutThree.setOnClickListener(new HelpSectionToggleThreeListener(this, textThree, titleThree));

			layoutFour.setOnClickListener(new HelpSectionToggleFourListener(this, textFour, titleFour));

			layoutLast.setOnClickListener(new OpenWebLinkListener(this));

		} else {
			// Other countries hide sections two to four and their texts; section one stays visible
			// in every case.
			layoutTwo.setVisibility(View.GONE);
			layoutThree.setVisibility(View.GONE);
			layoutFour.setVisibility(View.GONE);
			layoutLast.setVisibility(View.GONE);

			textTwo.setVisibility(View.GONE);
			textThree.setVisibility(View.GONE);
			textFour.setVisibility(View.GONE);
		}

		// Section one and the recommendation row get listeners for every country.
		layoutOne.setOnClickListener(new HelpSectionToggleOneListener(this, textOne, titleOne));

		((LinearLayout) findViewById(R.id.line_more_recommend)).setOnClickListener(new OpenOffersListener(this));

		((LinearLayout) findViewById(R.id.line_more_ad)).setVisibility(View.VISIBLE);
	}

	private void hideMoreAd() {
		((LinearLayout) findViewById(R.id.line_more_ad)).setVisibility(View.GONE);
	}

	/**
	 * Hides the full banner first, then returns early unless the language is "zh" and the banner
	 * switch reads "on".
	 */
	private void showStartAd() {
		Logger.debug(this.tag, "showFullAdBanner");
		LinearLayout adFullBanner = (LinearLayout) findViewById(R.id.line_start_full_ad);
		LinearLayout adStartBanner = (LinearLayout) findViewById(R.id.line_start_ad);

		adFullBanner.setVisibility(View.GONE);

		new MyAdBanner(this).setAdParams("1", "");

		// Example: language "en" returns here, so the more-ad row that setupHelpLayout made
		// visible stays shown.
		if ((!AppUtils.getLanguage().equals("zh"))
				|| (!AppUtils.getAdBannerOpen(this).equals("on"))) {
			return;
		}

		hideMoreAd();

		// loadBannerAd is called again on the next line, so the check and the shown bitmap come
		// from two separate calls.
		if (AppUtils.loadBannerAd(this) != null) {
			ImageView iv = new ImageView(this);

			iv.setImageBitmap(AppUtils.loadBannerAd(this));
			adStartBanner.addView(iv);
			adStartBanner.setVisibility(View.VISIBLE);

			((ImageView) findViewById(R.id.iv_start_ad_close))
					.setOnClickListener(new HideLayoutListener(this, adFullBanner));

			iv.setOnClickListener(new HelpBannerClickListener(this));

			adFullBanner.setVisibility(View.VISIBLE);

			com.a.a.a.a.c.a(this, "Show Banner", 1L);
		}
	}

	/**
	 * Swaps the full banner for the more-ad row.
	 */
	final void showMoreAd() {
		hideFullAdBanner();

		((LinearLayout) findViewById(R.id.line_more_ad)).setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the broadcast before killing its own process, so receivers in other activities are
	 * notified first.
	 */
	public void exitApp() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		Process.killProcess(Process.myPid());

		super.finish();
	}

	/**
	 * The cancel button has a null listener, so it only dismisses the dialog.
	 */
	public void showDialog(Context cx, String msg, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cx)
				.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton(this.resources
				.getString(R.string.public_sure), new HelpExitAppListener(this));

		builder.setNegativeButton(this.resources
				.getString(R.string.public_cancle), null);
		builder.create().show();
	}

	public void hideFullAdBanner() {
		((LinearLayout) findViewById(R.id.line_start_full_ad)).setVisibility(View.GONE);
	}

	/**
	 * A cancelled Timer accepts no new tasks, so a fresh one is created; the task runs at once
	 * with delay 0 and then every 1000 ms.
	 */
	public void startTimer() {
		if (timer != null) {
			stopTimer();
		}
		timer = new Timer();
		timer.schedule(new HelpCountdownTask(this), 0, 1000);
	}

	/**
	 * Because the timer is static, cancelling it stops the countdown for every instance.
	 */
	public void stopTimer() {
		timer.cancel();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		setupHelpLayout();
		// The timer is started before the banner is set up.
		startTimer();
		showStartAd();
	}

	/**
	 * Back never reaches super, so the activity does not finish on its own. If building the dialog
	 * throws, the error is only logged and the key still counts as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug(this.tag, keyCode + "");
		boolean isKeyEventHandled;
		// back key: ask before exiting
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				showDialog(this, this.resources.getString(R.string.exit_app_info), this.resources.getString(R.string.exit_app_title));
			} catch (Exception e) {
				Logger.debug(this.tag, e.toString());
			}
			isKeyEventHandled = true;
		} else {
			isKeyEventHandled =  super.onKeyDown(keyCode, event);
		}
		
		return isKeyEventHandled;
		
	}
}
