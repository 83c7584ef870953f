package com.quasato.guitartuner;

import android.view.View;

/**
 * Lowers tunerEngine.zoomLevel by 5 per click, never below 1. From 12 it goes to 7, then 2, then
 * 1, at which point the title reads original size, because 2 - 5 is not above 1.
 */
class ZoomOutListener implements View.OnClickListener {
    final GuitarTunerActivity activity;


    ZoomOutListener(GuitarTunerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.tunerEngine.zoomLevel - 5 > 1) {
            activity.tunerEngine.zoomLevel = activity.tunerEngine.zoomLevel - 5;
            activity.setTitle("Y轴缩小" + activity.tunerEngine.zoomLevel + "倍");
        } else {
            activity.tunerEngine.zoomLevel = 1;
            activity.setTitle("原始尺寸");
        }
    }
}
