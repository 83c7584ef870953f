/*
 * Drives the tuner activity under Robolectric with shadowed audio input and drawing surface,
 * checking pitch, note, pause and restart, the sample-rate popup and the first-run guide image.
 * Each test sets the audio shadow's static fields before tune() builds and resumes the activity.
 * letItListen then blocks until the draw thread has posted enough frames for a reading. setUp and
 * tearDown reset the shared static state and start and stop a local HTTP server, so one test's
 * settings do not reach the next.
 */
package com.quasato.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.quasato.jt.util.AudioProcessor;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The tuner tab: recording on resume, pitch and note of what it hears, pause and restart, the
 * sample-rate popup and the first-run image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceAudioRecord.class, BitmapSurfaceView.class})
public class TunerTest {
    private HttpServer server;
    private ActivityController<TunerActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        DeviceAudioRecord.reset();
        // sampleRate is static, so it outlives the activity; pinning it to 8000 here and again in
        // tearDown keeps the 48000 chosen by the popup test from reaching later tests.
        TunerActivity.sampleRate = 8000;
    }

    @After
    public void tearDown() {
        // Null when a test never called tune(), as in the getNote test, which builds only an
        // AudioProcessor.
        if (controller != null) {
            // Runs the rest of the lifecycle so the activity's recording and draw threads end
            // before the next test.
            controller.pause().stop().destroy();
        }
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
        TunerActivity.sampleRate = 8000;
    }

    private TunerActivity tune() {
        // setup() runs create, start and resume, so recording has already been started when the
        // activity is returned.
        controller = Robolectric.buildActivity(TunerActivity.class).setup();
        return controller.get();
    }

    /** Waits until the draw thread has posted frames, then a little more. */
    private static void letItListen(int frames) throws InterruptedException {
        // Counts from the current total, so frames drawn by earlier steps of the same test do not
        // satisfy the wait.
        int start = BitmapSurfaceView.framesPosted.get();
        // At most 100 sleeps of 100 ms, about 10 seconds, before the assert below fails with "no
        // frames drawn".
        for (int i = 0; i < 100 && BitmapSurfaceView.framesPosted.get() < start + frames; i++) {
            Thread.sleep(100);
        }
        assertTrue("no frames drawn", BitmapSurfaceView.framesPosted.get() >= start + frames);
    }

    @Test
    public void aSteadyAStringShowsItsFrequencyAndNote() throws Exception {
        DeviceAudioRecord.frequency = 110;
        TunerActivity tuner = tune();
        letItListen(12);

        // The readings are strings: displayFrequency is what the screen shows, and pitchText feeds
        // getNote, which answers "name,offset,target".
        float heard = Float.parseFloat(tuner.tuner.displayFrequency);
        assertEquals(110, heard, 2);
        String[] note = tuner.tuner.getNote(Float.parseFloat(tuner.tuner.pitchText)).split(",");
        assertEquals("A", note[0]);
        // The needle offset only has to be within 15 of centre, since a live reading of a 110 Hz
        // tone need not be exact.
        assertEquals(0, Float.parseFloat(note[1]), 15);
        assertEquals("110.00", note[2]);
    }

    @Test
    public void aHardPluckedLowEStringIsHeardToo() throws Exception {
        DeviceAudioRecord.frequency = 82.41;
        // A loud input, near the 16-bit maximum of 32767, must still yield the pitch.
        DeviceAudioRecord.amplitude = 30000;
        TunerActivity tuner = tune();
        letItListen(12);

        assertEquals(82.41, Float.parseFloat(tuner.tuner.displayFrequency), 2);
        assertEquals("E", tuner.tuner.getNote(Float.parseFloat(tuner.tuner.pitchText)).split(",")[0]);
    }

    @Test
    public void silenceShowsNoFrequencyAndNoNote() throws Exception {
        TunerActivity tuner = tune();
        letItListen(8);

        // After reset() no tone is set, so the display reads "0" and getNote gives an empty name
        // with zero offset and zero target.
        assertEquals("0", tuner.tuner.displayFrequency);
        assertEquals(",0,0", tuner.tuner.getNote(Float.parseFloat(tuner.tuner.pitchText)));
    }

    @Test
    public void getNoteNamesTheNearestStringAndTurnsTheNeedleByHowFarOffItIs() {
        AudioProcessor engine = new AudioProcessor();
        // An exact string frequency gives offset 0.0 and echoes the target with two decimals.
        assertEquals("E,0.0,82.41", engine.getNote(82.41f));
        assertEquals("E,0.0,329.63", engine.getNote(329.63f));
        assertEquals("B", engine.getNote(250f).split(",")[0]);
        // Around A at 110 Hz, 107 gives a negative offset, 112 a positive one and 114 a larger
        // one, so the sign gives the direction and the size grows with the distance.
        float flat = Float.parseFloat(engine.getNote(107f).split(",")[1]);
        float sharp = Float.parseFloat(engine.getNote(112f).split(",")[1]);
        float sharper = Float.parseFloat(engine.getNote(114f).split(",")[1]);
        assertTrue(flat < 0);
        assertTrue(0 < sharp && sharp < sharper);
        // 125 Hz is 15 above A, nearer than D, and its offset is capped at 45.0; 40 Hz, below the
        // low E, is capped at -45.0.
        assertEquals("A,45.0,110.00", engine.getNote(125f));
        assertEquals("E,-45.0,82.41", engine.getNote(40f));
    }

    @Test
    public void theButtonPausesAndRestartsAndPauseFreesTheWakeLock() throws Exception {
        DeviceAudioRecord.frequency = 110;
        TunerActivity tuner = tune();
        Button button = tuner.findViewById(R.id.btn_tuner_start);
        // The pause image on the button means it is recording, and the wake lock has been taken on
        // resume.
        assertEquals(R.drawable.btn_gt_pause, shadowOf(button.getBackground()).getCreatedFromResId());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        letItListen(2);

        button.performClick();
        assertEquals(R.drawable.btn_gt_start, shadowOf(button.getBackground()).getCreatedFromResId());
        // The 300 ms lets a frame already in progress finish; after that, no frame may be posted
        // in the next 500 ms.
        Thread.sleep(300);
        int paused = BitmapSurfaceView.framesPosted.get();
        Thread.sleep(500);
        assertEquals(paused, BitmapSurfaceView.framesPosted.get());

        button.performClick();
        assertEquals(R.drawable.btn_gt_pause, shadowOf(button.getBackground()).getCreatedFromResId());
        letItListen(2);

        // Pausing the activity stops recording as the button does, frees the wake lock and hides
        // the surface.
        controller.pause();
        assertEquals(R.drawable.btn_gt_start, shadowOf(button.getBackground()).getCreatedFromResId());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(View.INVISIBLE, tuner.surfaceView.getVisibility());
        // Resumed again so that tearDown's pause().stop().destroy() starts from the resumed state.
        controller.resume();
    }

    @Test
    public void aRefusedRateAsksForAnotherAndThe48000RowSetsIt() {
        // Makes the audio shadow reject the 8000 that setUp set, so the start on resume fails.
        DeviceAudioRecord.refusedRate = 8000;
        TunerActivity tuner = tune();
        Button button = tuner.findViewById(R.id.btn_tuner_start);
        // The start on resume failed, so the first tap tries again.
        button.performClick();

        assertEquals("This device does not support the sample rate 8000.Please choose another rate.",
                ShadowToast.getTextOfLatestToast());
        View popup = tuner.frequencyPopup.getContentView();
        assertTrue(tuner.frequencyPopup.isShowing());
        assertEquals("8000", ((android.widget.TextView) popup.findViewById(R.id.tv_popup_current_hz)).getText().toString());
        // The popup checks the row of the current rate, here the first one.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.iv_popup_f1).getVisibility());

        popup.findViewById(R.id.rel_popup_f6).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.iv_popup_f6).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.iv_popup_f1).getVisibility());
        popup.findViewById(R.id.iv_popup_close).performClick();

        // The chosen rate is applied by the time the close button has dismissed the popup.
        assertEquals(48000, TunerActivity.sampleRate);
        assertFalse(tuner.frequencyPopup.isShowing());
    }

    @Test
    public void theGuideImageShowsOnTheFirstStartOnlyAndHidesOnATap() {
        TunerActivity first = tune();
        View guide = first.findViewById(R.id.iv_tuner_pre);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Tapping the surface area dismisses the guide.
        first.findViewById(R.id.line_tuner_sfv).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        controller.pause().stop().destroy();

        // A second activity in the same test no longer shows the guide, so the first-run mark
        // outlives the first activity.
        TunerActivity second = tune();
        assertEquals(View.GONE, second.findViewById(R.id.iv_tuner_pre).getVisibility());
    }
}
