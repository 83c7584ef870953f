/*
 * Checks VUMeter's needle against a controller whose amplitude the test sets, and checks
 * AudioController's reports to its listener on stop and on error. The meter reads the amplitude
 * from its recorder on each draw, so each draw call in the test is one step of the needle.
 */
package com.quasato.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The VU meter's needle follows its controller's amplitude; the controller reports its state
 * changes and errors.
 */
@RunWith(RobolectricTestRunner.class)
public class VUMeterTest {

    /** A controller whose recorder is live at a set amplitude. */
    static class LiveController extends AudioController {
        /**
         * The value getAmplitude returns, set by the test before each draw.
         */
        int level;

        @Override
        public int getAmplitude() {
            return level;
        }
    }

    static class Reports implements AudioStateListener {
        /**
         * Kept as strings so that a whole sequence of callbacks, in order, can be compared with
         * one assert.
         */
        final List<String> heard = new ArrayList<String>();

        @Override
        public void onStateChanged(int currentState) {
            heard.add("state " + currentState);
        }

        @Override
        public void onError(int errorCode) {
            heard.add("error " + errorCode);
        }
    }

    @Test
    public void theNeedleRisesAtOnceWithTheAmplitudeAndFallsSlowly() {
        VUMeter meter = new VUMeter(RuntimeEnvironment.getApplication());
        LiveController controller = new LiveController();
        meter.setRecorder(controller);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888));

        controller.level = 16384;
        meter.draw(canvas);
        // Half of the 16-bit range puts the needle at π/2 at once.
        assertEquals(Math.PI / 2, meter.needleAngle, 1e-4);

        controller.level = 0;
        meter.draw(canvas);
        // A drop to zero lowers the needle by only 0.18 per draw.
        assertEquals(Math.PI / 2 - 0.18, meter.needleAngle, 1e-4);

        controller.level = 32767 * 2;
        meter.draw(canvas);
        // Twice the 16-bit maximum still stops at 0.875π, so the angle is capped there.
        assertEquals(Math.PI * 0.875, meter.needleAngle, 1e-4);
    }

    @Test
    public void stoppingReportsStateZeroOnceAndAPlayerErrorReportsErrorOne() {
        AudioController controller = new AudioController();
        Reports reports = new Reports();
        controller.listener = reports;
        controller.state = 1;
        controller.player = new MediaPlayer();

        controller.stopAll();
        // The second stop finds the state already at 0 and reports nothing, so state 0 is heard
        // once.
        controller.stopAll();
        assertEquals(List.of("state 0"), reports.heard);
        assertEquals(0, controller.getAmplitude());

        controller.player = new MediaPlayer();
        // 100 is MediaPlayer's server-died error; the controller handles it, returns true and
        // reports its own error code 1.
        assertTrue(controller.onError(controller.player, 100, 0));
        assertEquals(List.of("state 0", "error 1"), reports.heard);
        // A device's recorder refuses to stop when it was stopped right after it started.
        controller.state = 1;
        controller.recorder = new MediaRecorder() {
            @Override
            public void stop() {
                throw new RuntimeException("stop failed.");
            }
        };
        // Even when the recorder's stop throws, stopRecording drops the recorder and still reports
        // state 0.
        controller.stopRecording();
        assertNull(controller.recorder);
        assertEquals(List.of("state 0", "error 1", "state 0"), reports.heard);
    }
}
