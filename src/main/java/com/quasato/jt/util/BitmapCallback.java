/*
 * Receives each downloaded bitmap along with the path that requested it.
 */
package com.quasato.jt.util;

import android.graphics.Bitmap;

public interface BitmapCallback {

	public void onBitmapLoaded(String path, Bitmap bitmap);
}
