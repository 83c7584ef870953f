/*
 * Dialog button handler that opens UpdateChecker's download address.
 */
package com.quasato.jt.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/***
 * 确定: opens the new version's download address
 */
class YesClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker updateChecker;

	YesClickListener(UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// downloadUrl is read at click time, and no component is set, so any app that handles a
		// VIEW of that address can take it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateChecker.downloadUrl));
		updateChecker.activity.startActivity(intent);
	}
}
