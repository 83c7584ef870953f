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
    public void onBitmapLoaded(String s, Bitmap bitmap) {
        Log.i("tag", "" + s + "---" + imageView.getTag().toString());
        if(s.equals(imageView.getTag().toString()))
        imageView.setImageBitmap(bitmap);
    }

}
