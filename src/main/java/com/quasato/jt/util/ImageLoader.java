package com.quasato.jt.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageLoader {
    ImageLoader2 bitmapLoader = new ImageLoader2();

    private static BitmapCallback createCallback(ImageView imageView) {
        return new ImageViewCallback(imageView);
    }

    public void loadImage(ImageView imageview, String url) {
    	imageview.setTag(url);
        Bitmap bitmap = bitmapLoader.loadBitmap(url, 2, createCallback(imageview));
        if(bitmap!=null && imageview.getTag().equals(url)) imageview.setImageBitmap(bitmap);
    }
}
