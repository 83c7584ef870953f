/*
 * Shows a notice passed in the launching Intent as a JSON string under the "extras" key, with the
 * fields nested one level deeper under another "extras" key. It sets the title and wires the view
 * button and scroll area to the notice url. The "adtype" field then selects a text-and-image pane
 * or a WebView that loads only an http or https page. Any parse failure is logged and the rest of
 * the notice is skipped, but the close controls are wired in every case.
 */
package com.quasato.guitartuner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quasato.jt.util.ImageLoader;
import com.quasato.jt.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class NoticeActivity.
 */
public class NoticeActivity extends BaseActivity {

	
	/** The tag. */
	private String tag = "NoticeActivity";


	/**
	 * Load notice.
	 */
	// Load notice
	private void loadNotice(){
		
			// Get parameters from intent
			Intent i = getIntent();

			
			if(i.getExtras()!=null && i.getExtras().containsKey("extras")){
				try {
				
					// Load notice json
					String jsonString = i.getExtras().getString("extras");
					Logger.debug(tag, jsonString);

					
					JSONObject json = new JSONObject(jsonString);			
					// The payload is double-wrapped, for example
					// {"extras":{"title":"Hi","adtype":"text"}}; a missing inner object throws a
					// JSONException that the handler below catches.
					json = json.getJSONObject("extras");

					
					// Assign views

					TextView tvTitle = (TextView) findViewById(R.id.tv_notice_title);
					ScrollView svAd = (ScrollView) findViewById(R.id.sv_notice_ad);
					WebView wvAd = (WebView) findViewById(R.id.wv_notice_ad);
					ImageView ivAd = (ImageView) findViewById(R.id.iv_notice_image);
					TextView tvAd = (TextView) findViewById(R.id.tv_notice_text);
					

					// ### Title ###
					Logger.debug(tag, "title:"+json.optString("title"));
					// A missing or empty title leaves the layout's own title text in place.
					if(json.has("title") && !json.getString("title").equals("")){
						
						tvTitle.setText(json.getString("title"));
						
					}
					
					// If has URL - set click listeners
					if(json.has("url")){
					
						String url = json.getString("url");
						
						// Init button
						Button btn = (Button) findViewById(R.id.btn_notice_view);
						
						// Set listener
						btn.setOnClickListener(new NoticeViewClickListener(this, url));
						// Both the button and the whole scroll pane open the same url.
						svAd.setOnClickListener(new NoticeAdClickListener(this, url));
						
					}


					// Ad type
					String type = "";
					// Without "adtype" the type stays empty, matches neither branch, and both
					// panes keep their layout visibility.
					if(json.has("adtype")){
						type = json.getString("adtype");

					}
					// Full width with a fixed height of 500 px, applied only to a pane at least
					// 500 px wide.
					LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 500);

						
						if(type.equals("text")){
							wvAd.setVisibility(View.GONE);
							svAd.setVisibility(View.VISIBLE);
							
							int svWidth = svAd.getWidth();

							if(svWidth>=500){
								svAd.setLayoutParams(lp1);
							}
									
							
							// Text
							if(json.has("text"))tvAd.setText(json.getString("text"));
							
							// Image
							if(json.has("image")){
								// The image loads asynchronously into the image view.
								new ImageLoader().loadImage(ivAd, json.getString("image"));
							}
							
						}else if(type.equals("html")){
							wvAd.setVisibility(View.VISIBLE);
							svAd.setVisibility(View.GONE);
							

							if(wvAd.getWidth()>=500){
								wvAd.setLayoutParams(lp1);

							}
							
							if(json.has("html")){

							String pageUrl = json.getString("html");
							String scheme = Uri.parse(pageUrl).getScheme();

							// The comparisons are ordered so that a null scheme, as from a string
							// with no "scheme:" prefix, gives false instead of throwing; file,
							// javascript and other schemes are never loaded.
							if("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)){
							
							// Setup WebView
							setupWebView(wvAd);
							

							// Load notice page
							wvAd.loadUrl(pageUrl);
							}
							}
						}
					
				} catch (JSONException e) {
					// Reached when getString or getJSONObject finds a missing key or a wrong type.
					Logger.error(tag, e.toString());
				}catch (Exception e) {
					Logger.error(tag, e.toString());
				}
			} 
	
	
	// Outside the extras check, so the close controls work even for an empty or malformed notice.
	Button btnCancle = (Button) findViewById(R.id.btn_notice_cancle);
	
	btnCancle.setOnClickListener(new NoticeCloseListener(this));

	ImageView ivClose = (ImageView) findViewById(R.id.iv_notice_close);
	
	ivClose.setOnClickListener(new NoticeDismissListener(this));

	}
	

	/**
	 * Setup web view.
	 *
	 * @param wv the wv
	 */
	// Setup WebView
	public void setupWebView(WebView wv){
		
		// Enable javascript
		wv.getSettings().setJavaScriptEnabled(true);
		
		// Show Zoom Control
		wv.getSettings().setBuiltInZoomControls(true);
		
		// Support zoom
		wv.getSettings().setSupportZoom(true);
		
		// Narrow columns layout
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		
		// Set default encoding to prevent unknown encoding
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		
		// Get focus
		wv.requestFocus();
		
		// Scroll bars overlay the content
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		// WebViewClient
		wv.setWebViewClient(new NoticeWebViewClient(this));
		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Must come before loadNotice, because every findViewById lookup there depends on this
	    // layout.
	    setContentView(R.layout.notice);
	    
	    // Load notice
	    loadNotice();

	}




}
