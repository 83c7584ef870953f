/*
 * Robolectric shadow of SurfaceView whose holder hands out canvases over one 480 by 480 bitmap and
 * counts each post in a static counter the tests can read.
 */
package com.quasato.guitartuner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test-only display: Robolectric's SurfaceView holder gives no canvas, this one draws into a bitmap
 * and counts the frames posted.
 */
@Implements(SurfaceView.class)
public class BitmapSurfaceView extends ShadowSurfaceView {
    /**
     * Static and atomic: shared by every shadowed view in the JVM, so posts from several threads
     * are all counted.
     */
    static final AtomicInteger framesPosted = new AtomicInteger();
    private final SurfaceHolder holder = new BitmapHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    static class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        private final Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);

        @Override
        public Canvas lockCanvas() {
            // Each lock wraps the same bitmap, so a frame draws over earlier ones; the other
            // overload ignores its dirty rect.
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            framesPosted.incrementAndGet();
        }
    }
}
