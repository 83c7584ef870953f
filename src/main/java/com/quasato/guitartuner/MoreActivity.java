package com.quasato.guitartuner;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * The Class MoreActivity.
 */
public class MoreActivity extends BaseActivity {

	/** The timer. */
	private static Timer timer = new Timer();
	
	/** The resources. */
	Resources resources;
	
	/** The tv pay. */
	TextView tvPay;
	
	/** Fades the about and contact sections in and out. */
	AdBanner sectionAnimator;

	/** The tag. */
	private String tag = "MoreActivity";
	
	/** The share flag. */
	public String shareFlag = "N";
	
	/** "Y" while the about section is expanded. */
	public String aboutExpanded = "Y";
	
	/** "Y" while the contact section is expanded. */
	public String contactExpanded = "Y";

	/** The counter. */
	public int counter = 0;

	// Country Code
	/** The country. */
	public String country = "US";



	/** The interval. */
	int interval = 10;
	
	/** The handler. */
	Handler handler = new MoreCountdownHandler(this);




	/**
	 * Open in browser.
	 *
	 * @param url the url
	 */
	final void openInBrowser(String url){

		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		// The explicit class name sends the URL to the stock browser component and skips the app
		// chooser. When that component is absent, any browser opens it.
		intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No stock browser on this device: any browser opens it.
			intent.setComponent(null);
			startActivity(intent);
		}

	}



	/**
	 * Inits the views.
	 */
	private void initViews(){


		// Get country code
		country = AppUtils.getCountry();

		// Loading Views
		TextView tvUserId = (TextView) findViewById(R.id.tv_more_qq);
		LinearLayout lineSchool = (LinearLayout) findViewById(R.id.line_more_school);
		LinearLayout lineSuggest = (LinearLayout) findViewById(R.id.line_more_suggestion);
		LinearLayout lineShare = (LinearLayout) findViewById(R.id.line_more_share);
		LinearLayout linePay = (LinearLayout) findViewById(R.id.line_more_pay);
		LinearLayout lineWeibo = (LinearLayout) findViewById(R.id.line_more_weibo);
		LinearLayout lineApp = (LinearLayout) findViewById(R.id.line_more_app);
		LinearLayout lineAbout = (LinearLayout) findViewById(R.id.line_more_about);
		LinearLayout lineContact = (LinearLayout) findViewById(R.id.line_more_contact);
		LinearLayout lineRecommend = (LinearLayout) findViewById(R.id.line_more_recommend);
		tvPay = (TextView) findViewById(R.id.tv_more_pay);
		TextView tvAbout = (TextView) findViewById(R.id.tv_more_about);
		TextView tvMyEmail = (TextView) findViewById(R.id.tv_more_email);

		TextView tvTitleAbout = (TextView) findViewById(R.id.tv_more_title_about);
		TextView tvTitleContact = (TextView) findViewById(R.id.tv_more_title_contact);


		sectionAnimator = new AdBanner();
		resources = getResources();


		// Defaults set before the country branch. The CN branch hides the Weibo row; all other
		// countries show it, with a different listener.
		lineRecommend.setVisibility(View.VISIBLE);
		lineWeibo.setVisibility(View.GONE);

		// Only the exact two-letter code "CN" takes this branch.
		if(country.equals("CN")){

			tvUserId.setVisibility(View.VISIBLE);
			lineSchool.setVisibility(View.VISIBLE);
			lineSuggest.setVisibility(View.VISIBLE);
			lineWeibo.setVisibility(View.GONE);
			lineApp.setVisibility(View.VISIBLE);
			lineRecommend.setVisibility(View.VISIBLE);

			lineSchool.setOnClickListener(new MoreSchoolClickListener(this));
			lineWeibo.setOnClickListener(new WeiboLinkListener(this));
			lineApp.setOnClickListener(new AppLinkListener(this));
			lineSuggest.setOnClickListener(new SuggestionLinkListener(this));
			// The pay row stays visible for CN, but tapping it does nothing.
			linePay.setOnClickListener(new NoOpClickListener(this));



		}else{

			tvUserId.setVisibility(View.GONE);
			lineSchool.setVisibility(View.GONE);
			lineSuggest.setVisibility(View.GONE);
			linePay.setVisibility(View.GONE);
			lineApp.setVisibility(View.GONE);
			lineWeibo.setVisibility(View.VISIBLE);

			lineWeibo.setOnClickListener(new WeiboAltLinkListener(this));

		}

		// These listeners are attached for every country.
		lineShare.setOnClickListener(new MoreActionListener(this));
		lineAbout.setOnClickListener(new ExpandToggleListener(this, tvAbout, tvTitleAbout));
		lineContact.setOnClickListener(new MoreSectionToggleListener(this, tvMyEmail, tvUserId, tvTitleContact));
		lineRecommend.setOnClickListener(new MoreOffersListener(this));


		LinearLayout lineSponsor = (LinearLayout) findViewById(R.id.line_more_sponsor);
		// The sponsor row gets its listener for every country.
		lineSponsor.setOnClickListener(new MoreLinkListener(this));

		LinearLayout lineAd = (LinearLayout) findViewById(R.id.line_more_ad);
		// Shown by default. showFullAd hides it again when it shows the full-screen ad.
		lineAd.setVisibility(View.VISIBLE);

	}



	/**
	 * Share app.
	 */
	final void shareApp(){

		String appLink;
		// The link follows the same CN test used in initViews.
		if(country.equals("CN"))appLink = "http://tuner.example/apk/GuitarTunerCn.apk";
		else appLink = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
		// The text is the recommend_app string, then a space, then the link. This needs resources,
		// which initViews sets.
		String shareString = resources.getString(R.string.recommend_app)+" "+appLink;

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
		i.putExtra(Intent.EXTRA_TEXT, shareString);
		// The chooser lets the user pick the target app. "Share" is only the chooser title.
		startActivity(Intent.createChooser(i, "Share"));


	}



	/**
	 * Hide ad.
	 */
	private void hideAd(){


		LinearLayout lineAd = (LinearLayout) findViewById(R.id.line_more_ad);

		lineAd.setVisibility(View.GONE);



	}



	/**
	 * Show full ad.
	 */
	// Show Banner Ad
	private void showFullAd(){

		Logger.debug(tag, "showFullAdBanner");

		LinearLayout lineFullAd = (LinearLayout) findViewById(R.id.line_start_full_ad);
		LinearLayout lineAd = (LinearLayout) findViewById(R.id.line_start_ad);

		// Starts hidden. It becomes visible only when language and flag match and a cached bitmap
		// loads.
		lineFullAd.setVisibility(View.GONE);


		// Get Ad Banner
		MyAdBanner mad = new MyAdBanner(this);
		mad.setAdParams("1", "");


		// Show full banner ad when language is Chinese and ad flag is 'on'.
		if(AppUtils.getLanguage().equals("zh") && AppUtils.getAdBannerOpen(this).equals("on")){

			// Hide item ad
			hideAd();


			// hideAd has already run at this point. So when no bitmap is cached, neither ad row is
			// visible.
			if(AppUtils.loadBannerAd(this)!=null){


				// Init iamge view
				ImageView iv = new ImageView(this);


				// Set image
				iv.setImageBitmap(AppUtils.loadBannerAd(this));

				// Add image into ad banner view
				lineAd.addView(iv);
				lineAd.setVisibility(View.VISIBLE);


				ImageView ivClose = (ImageView) findViewById(R.id.iv_start_ad_close);
				// The close icon hides only the full-screen container. The in-page ad row comes
				// back only through dismissFullAd.
				ivClose.setOnClickListener(new MoreHideLayoutListener(this, lineFullAd));
				iv.setOnClickListener(new MoreBannerClickListener(this));

				// Show full ad banner
				lineFullAd.setVisibility(View.VISIBLE);

				// Track Show ad banner
				com.a.a.a.a.c.a(MoreActivity.this, "Show Banner", 1L);


			}

		}


	}

	/**
	 * Dismiss full ad.
	 */
	final void dismissFullAd(){

		// Undoes both halves of showFullAd: it hides the full-screen ad and restores the in-page
		// ad row.
		hideFullAd();

		LinearLayout lineAd = (LinearLayout) findViewById(R.id.line_more_ad);
		lineAd.setVisibility(View.VISIBLE);



	}



	// EXIT APP
	/**
	 * Exit app.
	 */
	public void exitApp() {

		// Send Broadcast Exit App Action to all Activities
		Intent closeIntent = new Intent();
		// This action string must match the filter MainActivity registers in onResume.
		closeIntent.setAction("ExitApp");
		sendBroadcast(closeIntent);

		android.os.Process.killProcess(android.os.Process.myPid());

		this.finish();
	}
	
	
	public void showAlert(Context mContext, String msg, String title) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext).setMessage(msg);
		mBuilder.setTitle(title);
		// Confirming runs MoreExitAppListener. The null cancel listener just dismisses the dialog.
		mBuilder.setPositiveButton(resources.getString(R.string.public_sure), new MoreExitAppListener(this));
		mBuilder.setNegativeButton(resources.getString(R.string.public_cancle), null);
		mBuilder.create().show();
		
	}




	/**
	 * Hide full ad.
	 */
	// Dismiss Full-Screen Banner Ad
	public void hideFullAd(){
		LinearLayout lineAd = (LinearLayout) findViewById(R.id.line_start_full_ad);
		lineAd.setVisibility(View.GONE);


	}





	/**
	 * Start timer.
	 */
	// Set Task Timer
	public void startTimer(){

		// The timer is static, so it is shared by every instance. The old one is cancelled so only
		// one refresh task runs at a time.
		if(timer!=null)cancelTimer();

		// A cancelled Timer cannot schedule again, so a new one is created.
		timer = new Timer();
		// First run right away, then every 1000 ms.
		timer.schedule(new MoreRefreshTask(this), 0,1000);

	}


	/**
	 * Cancel timer.
	 */
	// Cancel Task Timer
	public void cancelTimer(){
		timer.cancel();
	}






	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);


		// initViews sets country and resources, which shareApp, showAlert and onKeyDown read
		// later.
		initViews();

		startTimer();


		showFullAd();

	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack;
		Logger.debug(tag, keyCode+"");

		// Press Back Button
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Ask user to confirm EXIT APP
			try {
				showAlert(this, resources.getString(R.string.exit_app_info), resources.getString(R.string.exit_app_title));
			} catch (Exception e) {
				// If the dialog cannot be built, the error is only logged; Back is still consumed.
				Logger.debug(tag,e.toString());
			}
			// Back is always consumed, so this screen closes only when the user
			// confirms the exit dialog.
			isBack = true;
		}
		else{
			isBack = super.onKeyDown(keyCode, event);
		}

		return isBack;
	}



}
