/*
 * Declares one hook to run when a load begins.
 */
package com.quasato.jt.util;

public abstract interface LoadStartListener {
	public abstract void onLoadStart();
}
