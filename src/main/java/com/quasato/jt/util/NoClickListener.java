/*
 * Negative-button handler for the update dialog; onClick does nothing, so the button only closes
 * the dialog.
 */
package com.quasato.jt.util;

import android.content.DialogInterface;

/***
 * 取消
 */
class NoClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker	updateChecker;

	NoClickListener(UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
