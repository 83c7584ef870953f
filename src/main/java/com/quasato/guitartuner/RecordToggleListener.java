/*
 * Start/stop toggle for the tuner's start button, driven by the string buttonState ("Start" or
 * "Stop"). Starting records audio, shows the pause image and takes a full wake lock. Stopping
 * stops the tuner on surfaceView, restores the start image and releases the lock. A failed start
 * rolls buttonState back, logs the error, shows a toast with the current sample rate and opens the
 * frequency popup so another rate can be picked.
 */
package com.quasato.guitartuner;

import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quasato.jt.util.Logger;

class RecordToggleListener implements View.OnClickListener {
    final TunerActivity activity;


    RecordToggleListener(TunerActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        Button button = (Button) view;
        // Clicks from any other button are ignored.
        if (button == activity.startButton) {
            if (activity.buttonState.equals("Start")) {
                // buttonState reads "Stop" here and goes back to "Start" if startRecording throws.
                activity.buttonState = "Stop";
                try {
                    activity.startRecording();
                    activity.startButton.setBackgroundResource(R.drawable.btn_gt_pause);
                    PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                    // The wake lock is created only after startRecording returns, so a failed
                    // start never holds one.
                    activity.wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, activity.logTag);
                    activity.wakeLock.acquire();
                } catch (Exception e) {
                    activity.buttonState = "Start";
                    Logger.error(activity.logTag + "_start", e.toString());
                    String msg = activity.resources.getString(R.string.warning_sampling) + " " + TunerActivity.sampleRate + "." + activity.resources.getString(R.string.warning_sampling_please);
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    activity.showFrequencyPopup();
                }
            } else if (activity.buttonState.equals("Stop")) {
                activity.buttonState = "Start";
                activity.startButton.setBackgroundResource(R.drawable.btn_gt_start);
                activity.tuner.stop(activity.surfaceView);
                // The null check covers a stop that comes without a lock having been taken.
                if (activity.wakeLock != null) {
                    activity.wakeLock.release();
                    activity.wakeLock = null;
                }
            }
        }
    }
}
