/*
 * Handles the buttons of GuitarTunerActivity. The start button acts on its current label: "Start"
 * opens a mono, 16-bit microphone AudioRecord at the chosen sample rate, hands it to tunerEngine
 * and locks the frequency spinner, while "Stop" stops the engine and unlocks the spinner. Any
 * other button opens a confirm dialog whose positive button finishes the activity through
 * ExitConfirmListener.
 */
package com.quasato.guitartuner;

import android.app.AlertDialog;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

class TunerClickListener implements Button.OnClickListener {

    final GuitarTunerActivity tunerActivity;

    TunerClickListener(GuitarTunerActivity activity){
        tunerActivity = activity;
    }

    @Override
    public void onClick(View view){
        Button btn = (Button) view;
        // This is a reference comparison, so only the activity's own startButton instance takes
        // this path.
        if (btn == tunerActivity.startButton) {
            if (btn.getText().toString().equals("Start")) {

                int rate = GuitarTunerActivity.sampleRate;
                try {
                    // For unsupported parameters getMinBufferSize returns a negative error code,
                    // which the AudioRecord constructor rejects with an exception that lands in
                    // the catch below.
                    tunerActivity.bufferSize = AudioRecord.getMinBufferSize(rate,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

                    tunerActivity.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                            tunerActivity.bufferSize);

                    // startIndex sits 100 pixels above the bottom of surfaceView, for example 380
                    // for a view 480 pixels high; it is taken from the view's height at the time
                    // of the click.
                    tunerActivity.tunerEngine.startIndex = tunerActivity.surfaceView.getHeight() - 100;
                    tunerActivity.tunerEngine.sampleRate = GuitarTunerActivity.sampleRate;
                    tunerActivity.tunerEngine.start(tunerActivity.recorder, tunerActivity.bufferSize, tunerActivity.surfaceView);

                    Toast.makeText(tunerActivity, "当前设备支持您所选择的采样率:" + GuitarTunerActivity.sampleRate, Toast.LENGTH_SHORT).show();

                    btn.setText(R.string.btn_exit);
                    // The spinner is disabled only after the engine has started, so a failed start
                    // leaves the rate selectable for another try.
                    tunerActivity.frequencySpinner.setEnabled(false);

                } catch (Exception e) {
                    Toast.makeText(tunerActivity, "当前设备不支持你所选择的采样率" + GuitarTunerActivity.sampleRate + ",请重新选择", Toast.LENGTH_SHORT).show();
                }
            } else if (btn.getText().equals("Stop")) {
                // The spinner is re-enabled before the engine stops, which lets a new sample rate
                // be picked for the next start.
                tunerActivity.frequencySpinner.setEnabled(true);
                btn.setText(R.string.btn_start);
                tunerActivity.tunerEngine.stop(tunerActivity.surfaceView);
            }
        } else {
            // any other button asks whether to exit
            new AlertDialog.Builder(tunerActivity).setTitle("提示")
                .setMessage("确定退出?").setPositiveButton("确定",
                        new ExitConfirmListener(TunerClickListener.this))
                .setNegativeButton("取消",
                        new DialogCancelListener(TunerClickListener.this)).show();
        }
    }
}
