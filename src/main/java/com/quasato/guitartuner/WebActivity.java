/*
 * Shows a page in a WebView, taken from the url or htmlData extras, with the title extra in a
 * header whose back button goes to CloseWebListener. onCreate sets up the views, starts a
 * one-second countdown whose task and handler feed the loading label, then decides on a
 * full-screen ad. URLs load on a WebLoadUrlThread, and HTML data loads directly into the view.
 */
package com.quasato.guitartuner;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasato.jt.util.AppUtils;
import com.quasato.jt.util.Logger;

import java.util.Timer;

public class WebActivity extends BaseActivity{

	private String logTag = "WebActivity";

	/**
	 * url and htmlData keep these defaults when their extras are missing, and initViews loads
	 * neither of them then.
	 */
	private String pageTitle="";
	String pageUrl="";
	private String htmlData="";
	int countdown = 3;


	Resources resources;

    TextView titleText;
    private TextView statusText;
    WebView webView;
    
    LinearLayout fullAdLayout;

	/**
	 * Static, so a new instance's startCountdown cancels the timer of an earlier one.
	 */
	private static Timer timer = new Timer();
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		
		// Views come first, because the countdown and showFullAd use statusText and fullAdLayout
		// set in initViews.
		initViews();

		startCountdown();

		showFullAd();

	}
		

	/** Create views and assign them to local variables. */
    @SuppressWarnings("deprecation")
	private void initViews() {
    	// Reads the extras, then sets up the header and the WebView and loads the content. If
    	// extras exist without a title, getString gives null and the header shows no text.
    	resources = this.getResources();

        // 主体页面
        statusText = (TextView) findViewById(R.id.tv_web_init);
        fullAdLayout = (LinearLayout) findViewById(R.id.line_web_full_ad);

        // 检查Intent是否存在URL等信息。
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            this.pageTitle = intent.getExtras().getString("title");
            if(intent.getExtras().containsKey("url")){
            	this.pageUrl = intent.getExtras().getString("url");
            }
            if(intent.getExtras().containsKey("htmlData")){
            	this.htmlData =  intent.getExtras().getString("htmlData");
            }
        }
        
        View header = this.findViewById(R.id.free_title_webview_more);
        
        titleText = (TextView) header.findViewById(R.id.tv_head_title);
        titleText.setText(this.pageTitle);
        titleText.setVisibility(View.VISIBLE);
        
        Button closeBtn = (Button) header.findViewById(R.id.btn_head_back);
        closeBtn.setVisibility(View.VISIBLE); 
        closeBtn.setText(R.string.btn_back);
        
        webView = (WebView) findViewById(R.id.wv_result);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("utf-8");
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebActivityWebViewClient(this));
        
        // Both loads run when both extras are given: the URL goes through loadUrl's thread, and
        // the HTML is loaded here.
        if(!pageUrl.equals("")){
        	Logger.debug(logTag, pageUrl);
        	loadUrl(webView, pageUrl);
        }
        
        if(!htmlData.equals("")){
        	Logger.debug(logTag, htmlData);
        	webView.loadData(htmlData,"text/html","utf-8");
        }
        
        closeBtn.setOnClickListener(new CloseWebListener(this));
        
    }



	/**
	 * For example, 3 gives the load text followed by " 3...", while 0 or below gives the load text
	 * followed by " go>>".
	 */
	final void updateLoadingText(int countdown_seconds){
		if(countdown_seconds > 0){
			statusText.setText(resources.getString(R.string.public_load) + " " + countdown_seconds + "...");
		}else{
			statusText.setText(resources.getString(R.string.public_load) + " go>>");
		}
	}


	final void hideFullAd(){
    	fullAdLayout.setVisibility(View.GONE);
	}

	/** 显示全屏广告 */
	private void showFullAd(){
		// The full ad shows only when the language is zh, the ad switch is on and loadMyAd returns
		// a bitmap. With zh and the switch off, the status label is hidden too; in other languages
		// the label stays and the ad stays hidden.
		Logger.debug(logTag, "showFullAd");
        LinearLayout fullAdImgLayout = (LinearLayout) findViewById(R.id.line_web_ad);
        fullAdLayout.setVisibility(View.GONE);

        // 若是中文，获取广告设置
		boolean isChinese = AppUtils.getLanguage().equals("zh");
		if(isChinese){

			// 广告开关
			boolean isAdOpen = AppUtils.getAdOpen(this).equals("on");
			if(isAdOpen){
				if(AppUtils.loadMyAd(this) != null){
					ImageView adImage = new ImageView(this);
					adImage.setImageBitmap(AppUtils.loadMyAd(this));
					fullAdImgLayout.addView(adImage);
					fullAdImgLayout.setVisibility(View.VISIBLE);

					ImageView closeAd = (ImageView) findViewById(R.id.iv_web_ad_close);
					// Close hides the ad through HideWebBannerListener, and a tap on the image
					// goes to WebCommendListener.
					closeAd.setOnClickListener(new HideWebBannerListener(this));

					adImage.setOnClickListener(new WebCommendListener(this));
					fullAdLayout.setVisibility(View.VISIBLE);
					com.a.a.a.a.c.a(this, "Show Full Ad", 1);
				}
			}else{
				statusText.setVisibility(View.GONE);
				statusText.setTextColor(Color.BLACK);
				fullAdLayout.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Cancels the old static timer and starts a new one that runs WebCountdownTask at once and
	 * then every 1000 ms; a cancelled Timer accepts no new tasks, so a fresh one is needed.
	 */
	public void startCountdown(){
		if(timer != null){
			stopCountdown();
		}
		timer = new Timer();
		timer.schedule(new WebCountdownTask(this), 0, 1000);
	}

    Handler handler = new WebCountdownHandler(this);

    /**
     * Each call starts a new WebLoadUrlThread, so loading runs off the calling thread.
     */
    public void loadUrl(WebView webView, String url) {
    	new WebLoadUrlThread(this, webView,url).start();
    }


	/**
	 * Cancels the static timer; only startCountdown can schedule again.
	 */
	public void stopCountdown(){
		timer.cancel();
	}

}
