/*
 * Hides the banner of its BannerHandler when clicked; BannerHandler attaches it to the close
 * button it draws.
 */
package com.quasato.jt.util;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
	final BannerHandler bannerHandler;

	HideViewClickListener(BannerHandler bannerHandler) {
		this.bannerHandler = bannerHandler;

	}

	@Override
	public void onClick(View v) {
		bannerHandler.banner.setVisibility(View.GONE);
	}
}
