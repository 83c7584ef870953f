/*
 * Hides the given banner with GONE when clicked, so it no longer takes layout space.
 */
package com.quasato.jt.util;

import android.view.View;

class HideBannerClickListener implements View.OnClickListener {

	final MyAdBanner banner;

	HideBannerClickListener(MyAdBanner banner) {
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		banner.setVisibility(View.GONE);
	}
}
