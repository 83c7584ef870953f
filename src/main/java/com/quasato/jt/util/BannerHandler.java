/*
 * Steps a banner through its bitmaps, one per message whose what is 291; other codes are ignored.
 * Each step clears the banner's children and shows the bitmap at currentIndex if one exists. It
 * then advances the index and stops the banner's timer once displayedCount steps have passed.
 */
package com.quasato.jt.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quasato.guitartuner.R;

class BannerHandler extends Handler {
	final MyAdBanner banner;

	BannerHandler(MyAdBanner myAdBanner) {
		super();
		this.banner = myAdBanner;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 291:

			Logger.debug(banner.tag + "-handler",
					"timeIndex:" + banner.currentIndex);

			banner.removeAllViews();

			// An index past the end of bitmaps shows nothing and leaves the banner empty, but it
			// still advances and counts toward displayedCount.
			if (banner.currentIndex <= banner.bitmaps.size() - 1) {
				ImageView adImage = new ImageView(banner.context);
				adImage.setImageBitmap((Bitmap) banner.bitmaps.get(banner.currentIndex));
				adImage.setOnClickListener(new OpenWebClickListener(this));
				// For page ids "1", "2" and "4", the image is wrapped with a 44x44 close button at
				// the right edge that hides the whole banner.
				if (banner.pageId.equals("1") || banner.pageId.equals("2")
						|| banner.pageId.equals("4")) {

					RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
							44, 44);
					ivParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					RelativeLayout editBackLayout = new RelativeLayout(
							banner.context);
					ImageView mQuit = new ImageView(banner.context);
					mQuit.setImageResource(R.drawable.improper);
					mQuit.setOnClickListener(new HideViewClickListener(this));

					editBackLayout.addView(adImage, banner.fillParams);
					editBackLayout.addView(mQuit, ivParams);
					banner.setLayoutParams(banner.fillParams);
					banner.addView(editBackLayout, banner.wrapFillParams);

				} else {
					// Images taller than 100 pixels use bannerParams, and shorter ones use
					// matchWrapParams.
					if (((Bitmap) banner.bitmaps.get(banner.currentIndex)).getHeight() > 100) {
						banner.addView(adImage, banner.bannerParams);
					} else {
						banner.addView(adImage, banner.matchWrapParams);
					}

				}
			}
			banner.currentIndex++;

			if (banner.currentIndex >= banner.displayedCount)
				banner.stopTimer();

			break;
		}
	}
}
