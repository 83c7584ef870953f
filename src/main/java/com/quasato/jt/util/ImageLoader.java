/*
 * Starts a bitmap load for an ImageView, tagging the view with the URL first, so both the
 * immediate result and the later callback apply only while that tag still matches.
 */
package com.quasato.jt.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageLoader {
    BitmapLoader bitmapLoader = new BitmapLoader();

    private static BitmapCallback createCallback(ImageView imageView) {
        return new ImageViewCallback(imageView);
    }

    public void loadImage(ImageView imageview, String url) {
    	imageview.setTag(url);
        Bitmap bitmap = bitmapLoader.loadBitmap(url, 2, createCallback(imageview));
        if(bitmap!=null && imageview.getTag().equals(url)) imageview.setImageBitmap(bitmap);
    }
}
