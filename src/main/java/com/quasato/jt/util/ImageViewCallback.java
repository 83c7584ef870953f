/*
 * Sets a loaded bitmap on its ImageView only when the path equals the view's current tag, so a
 * view re-tagged for another URL ignores stale results.
 */
package com.quasato.jt.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class ImageViewCallback implements BitmapCallback {
    private final ImageView imageView;
    
    ImageViewCallback(ImageView view) {
        imageView = view;
    }

    @Override
    public void onBitmapLoaded(String path, Bitmap bitmap) {
        Log.i("tag", "" + path + "---" + imageView.getTag().toString());
        if(path.equals(imageView.getTag().toString()))
        imageView.setImageBitmap(bitmap);
    }

}
