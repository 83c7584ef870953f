package com.quasato.jt.util;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only posts message 291 to the banner's handler.
 */
class BannerTimerTask extends TimerTask {
	private final Handler handler;

	BannerTimerTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(291);
	}
}
