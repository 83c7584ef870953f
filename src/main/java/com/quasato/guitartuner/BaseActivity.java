/*
 * Registers an ExitReceiver for the "ExitApp" broadcast on resume and unregisters it on destroy.
 * It also passes itself to com.a.a.a.a.c on resume, pause and destroy.
 */
package com.quasato.guitartuner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class BaseActivity extends Activity {

	BroadcastReceiver exitReceiver = new ExitReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(exitReceiver);
		com.a.a.a.a.c.a((Context) this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.a.a.a.a.c.b(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter();
		filter.addAction("ExitApp");
		registerReceiver(exitReceiver, filter);
		com.a.a.a.a.c.a(this);
	}
}
