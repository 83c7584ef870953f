/*
 * Raises tunerEngine.zoomLevel by 5 per click while it is below 50 and shows the new level in the
 * title. 45 goes to 50 and 49 goes to 54; from 50 on, clicks only report the limit.
 */
package com.quasato.guitartuner;

import android.view.View;

class ZoomInListener implements View.OnClickListener {
    final GuitarTunerActivity activity;


    ZoomInListener(GuitarTunerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.tunerEngine.zoomLevel < 50) {
            activity.tunerEngine.zoomLevel = activity.tunerEngine.zoomLevel + 5;
            activity.setTitle("Y轴缩小" + activity.tunerEngine.zoomLevel + "倍");
        } else {
            activity.setTitle("Y轴已经不能再缩小");
        }
    }
}
