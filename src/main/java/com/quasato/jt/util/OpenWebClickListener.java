/*
 * Opens the banner's ad URL in WebNoAdActivity when a banner image is clicked, with the
 * more_commend string as the title.
 */
package com.quasato.jt.util;

import android.content.Intent;
import android.view.View;

import com.quasato.guitartuner.R;
import com.quasato.guitartuner.WebNoAdActivity;

class OpenWebClickListener implements View.OnClickListener {
	final BannerHandler bannerHandler;

	OpenWebClickListener(BannerHandler bannerHandler) {
		this.bannerHandler = bannerHandler;
	}

	@Override
	public void onClick(View v) {

			Intent intent = new Intent(bannerHandler.banner.context, WebNoAdActivity.class);
			intent.putExtra("title", bannerHandler.banner.context.getResources().getString(
					R.string.more_commend));
			// adUrl is read at click time, so the URL the banner holds when clicked is the one
			// opened.
			intent.putExtra("url", bannerHandler.banner.adUrl);
			bannerHandler.banner.context.startActivity(intent);
		
	}
}
