/*
 * Wraps a MediaRecorder and a MediaPlayer behind one integer state and reports each change of
 * state, and each playback error, to an optional AudioStateListener. Both stop methods release
 * whichever object is present, null it out and drop the state to 0. stopAll runs both stops, and
 * the player's completion and error callbacks both end in it.
 */
package com.quasato.guitartuner;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

public class AudioController implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    MediaRecorder recorder;
    MediaPlayer player;
    AudioStateListener listener;
    /**
     * Only changes reach the listener, because setState ignores a value equal to the current one.
     */
    int state;
    int duration;
    long startTime;


    private void setState(int newState) {
        if (newState != state) {
            state = newState;
            notifyState(state);
        }
    }

    private void notifyState(int newState) {
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    private void notifyError(int errorCode) {
        if (listener != null) {
            listener.onError(errorCode);
        }
    }

    public int getAmplitude() {
        // The recorder is queried only in state 1; any other state reads as silence.
        if (state == 1) {
            return recorder.getMaxAmplitude();
        } else {
            return 0;
        }
    }

    /**
     * 结束录音
     */
    public void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop throws when nothing was recorded yet; the recorder is released all the same
            }
            recorder.release();
            recorder = null;
            // Whole seconds since startTime, truncated: 2,900 ms elapsed gives 2.
            duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
            setState(0);
        }
    }

    /*
     * 结束播放
     */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            setState(0);
        }
    }

    public void stopAll() {
        stopRecording();
        stopPlayback();
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopAll();
    }


    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        stopAll();
        notifyError(1);
        // Returning true tells MediaPlayer the error was handled, so onCompletion is not called
        // afterwards.
        return true;
    }
}
