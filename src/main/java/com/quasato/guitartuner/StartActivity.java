package com.quasato.guitartuner;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasato.jt.util.AppUtils;
import com.quasato.jt.util.Logger;
import com.quasato.jt.util.MyAdView;

import java.util.Timer;

/**
 * The Class StartActivity.
 */
public class StartActivity extends BaseActivity {
	
	/** The timer. */
	private static Timer timer = new Timer();
	
	/** The status view. */
	private TextView statusView;
	
	/** The resources. */
	private Resources resources;

	/** The tag. */
	private String tag = "StartActivity";

	// Countdown control
	
	/** The countdown. */
	int countdown = 3;
	

	/** The handler. */
	Handler handler = new StartActivityHandler(this);
	

	
	/**
	 * Update countdown.
	 *
	 * @param countdown the countdown
	 */
	void updateCountdown(int countdown){
		
		// With countdown 3 the text is the init string plus " 3...". At zero or below it ends with
		// " go>>".
		if(countdown > 0){
			
			statusView.setText(resources.getString(R.string.public_initialize)+" "+countdown+"...");

		}else{
			
			// At ZERO
			statusView.setText(resources.getString(R.string.public_initialize)+" go>>");
			
		}
		
	}
	
	
	/**
	 * Open in browser.
	 *
	 * @param url the url
	 */
	void openInBrowser(String url){

		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		// Opens the stock browser component directly, so no app chooser is shown.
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

		// resources and statusView are set before startTimer, because its first tick runs
		// immediately and updates the status text.
		resources = getResources();

		
		// Get status view
		statusView = (TextView) findViewById(R.id.tv_start_init);
		
		
		// Set Countdown Timer
		startTimer();
		
		
		// Show Full Ad
		showFullAd();
		
	}
	

	
	  /**
	   * Finishing here means Back from the main screen does not return to this splash.
	   */
	  final void goToMain(){
		  Intent intent = new Intent(StartActivity.this, MainActivity.class);
	      startActivity(intent);
	      finish();
	  }


	// Show Full-Screen Banner Ad
	/**
	 * Show full ad.
	 */
	private void showFullAd(){
		
		Logger.debug(tag,"showFullAd");
		LinearLayout lineFullAd = (LinearLayout) findViewById(R.id.line_start_full_ad);
		LinearLayout lineAd = (LinearLayout) findViewById(R.id.line_start_ad);
		
		// Hidden until a cached ad bitmap loads.
		lineFullAd.setVisibility(View.GONE);
		
		
		MyAdView mad = new MyAdView(this);
		mad.setAdParams("4", "");

		
		// When language is Chinese & ad is ON   		
		if(AppUtils.getLanguage().equals("zh")){

			// With Chinese language and ads off, the status text turns black. Other languages keep
			// the layout's color.
			if(!AppUtils.getAdOpen(this).equals("on")){
				statusView.setTextColor(Color.BLACK);
			}else {
				

			// A null result means no cached ad, so both ad containers stay as they were.
			if(AppUtils.loadMyAd(this)!=null){


				// Init iamge view
				ImageView iv = new ImageView(this);


				// Set image
				iv.setImageBitmap(AppUtils.loadMyAd(this));

				// Add image into ad banner view
				lineAd.addView(iv);
				lineAd.setVisibility(View.VISIBLE);


				ImageView ivClose = (ImageView) findViewById(R.id.iv_start_ad_close);
				ivClose.setOnClickListener(new HideStartLayoutListener(this, lineFullAd));
				iv.setOnClickListener(new StartAdClickListener(this));

				// Show
				lineFullAd.setVisibility(View.VISIBLE);
				
				com.a.a.a.a.c.a(StartActivity.this, "Show Full Ad", 1L);

			}
			
			}
			
		}

	}

	
	// Set Task Timer
	/**
	 * Start timer.
	 */
	public void startTimer(){
		
		// The static timer is shared across instances. The previous one is cancelled so only one
		// countdown task runs.
		if(timer!=null)cancelTimer();

	    timer = new Timer();
	    // The first tick runs at once, then one every 1000 ms, so countdown 3 counts down in
	    // seconds.
	    timer.schedule(new StartCountdownTask(this), 0,1000);
	    
	}
	
	
	// Cancel Task Timer
	/**
	 * Cancel timer.
	 */
	public void cancelTimer(){
		timer.cancel();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);

		initViews();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack;
		Logger.debug(tag, keyCode+"");

		// Swallow the Back key
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			// Back is consumed, so the splash cannot be left with Back while counting down.
			isBack = true;
		}
		else{
			isBack = super.onKeyDown(keyCode, event);
		}

		return isBack;
	}



}
