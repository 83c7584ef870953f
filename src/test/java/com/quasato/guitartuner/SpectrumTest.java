/*
 * Tests the spectrum screen with AudioRecord replaced by DeviceAudioRecord, whose blocking reads
 * return a sine at its static frequency and amplitude in real time. Progress is measured through
 * BitmapSurfaceView's static framesPosted count. The field initializers build a fresh activity for
 * each test. tearDown stops the engine and puts the static rate and signal settings back, so a
 * later test does not inherit them.
 */
package com.quasato.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import com.quasato.jt.util.SpectrumAnalyzer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The spectrum screen: the spinner's rate, Start/Stop of the analyser, the zoom buttons and Exit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceAudioRecord.class, BitmapSurfaceView.class})
public class SpectrumTest {
    // JUnit makes a new instance for each test, so each test gets its own set-up
    // GuitarTunerActivity.
    private final ActivityController<GuitarTunerActivity> controller =
            Robolectric.buildActivity(GuitarTunerActivity.class).setup();
    private final GuitarTunerActivity screen = controller.get();

    @After
    public void tearDown() {
        // Stopping here ends a read loop left running by a test that failed before its own Stop.
        screen.tunerEngine.stop(screen.surfaceView);
        // sampleRate is static, so the spinner test's 16000 would otherwise carry over into later
        // tests.
        GuitarTunerActivity.sampleRate = 8000;
        DeviceAudioRecord.reset();
    }

    @Test
    public void theSpinnerPicksTheRateAndStartStopRunsTheAnalyser() throws Exception {
        // Spinner position 2 is the 16000 Hz entry. idle delivers the selection callback that sets
        // the rate and the label.
        screen.frequencySpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16000, GuitarTunerActivity.sampleRate);
        assertEquals("您选择的是:16000HZ", screen.spinnerLabel.getText().toString());

        DeviceAudioRecord.frequency = 440;
        screen.startButton.performClick();
        assertEquals("Stop", screen.startButton.getText().toString());
        assertFalse(screen.frequencySpinner.isEnabled());
        // The engine takes the rate picked on the spinner, which is then disabled so the rate
        // cannot change mid-run.
        assertEquals(16000, screen.tunerEngine.sampleRate);
        int before = BitmapSurfaceView.framesPosted.get();
        // Reads sleep in real time, so the test polls every 100 ms for up to 5 s until three new
        // frames have been posted.
        for (int i = 0; i < 50 && BitmapSurfaceView.framesPosted.get() < before + 3; i++) {
            Thread.sleep(100);
        }
        assertTrue(BitmapSurfaceView.framesPosted.get() >= before + 3);

        screen.startButton.performClick();
        assertEquals("Start", screen.startButton.getText().toString());
        assertTrue(screen.frequencySpinner.isEnabled());
        // 300 ms lets the engine's loop end after Stop. Then no frame may be posted during the
        // next 400 ms.
        Thread.sleep(300);
        int stopped = BitmapSurfaceView.framesPosted.get();
        Thread.sleep(400);
        assertEquals(stopped, BitmapSurfaceView.framesPosted.get());
    }

    @Test
    public void aLoudAStringIsFoundToo() throws Exception {
        // pitchText is private, so it is read by reflection. It holds "0" until a pitch is found.
        Field found = SpectrumAnalyzer.class.getDeclaredField("pitchText");
        found.setAccessible(true);
        DeviceAudioRecord.frequency = 110;
        // An amplitude of 30000 is near the 32767 limit of a short, which makes this a loud low
        // note at 110 Hz.
        DeviceAudioRecord.amplitude = 30000;
        screen.startButton.performClick();
        // Polls for up to 5 s for the first pitch, then waits 500 ms more so the reading can
        // settle. A tolerance of 2 Hz is allowed.
        for (int i = 0; i < 50 && "0".equals(found.get(screen.tunerEngine)); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        assertEquals(110, Float.parseFloat((String) found.get(screen.tunerEngine)), 2);
    }

    @Test
    public void zoomButtonsStepTheDivisorDownToOriginalSizeAndUpToFifty() {
        // ZoomControls builds its buttons from the platform layout, so their ids are looked up
        // under the "android" package.
        View zoomIn = screen.zoomControls.findViewById(Resources.getSystem().getIdentifier("zoomIn", "id", "android"));
        View zoomOut = screen.zoomControls.findViewById(Resources.getSystem().getIdentifier("zoomOut", "id", "android"));
        assertEquals(25, screen.tunerEngine.zoomLevel);

        zoomIn.performClick();
        assertEquals(20, screen.tunerEngine.zoomLevel);
        assertEquals("Y轴缩小20倍", screen.getTitle().toString());
        // Starting at 20, four more zoom-in presses must end exactly at 1, shown with the
        // original-size title.
        for (int i = 0; i < 4; i++) {
            zoomIn.performClick();
        }
        assertEquals(1, screen.tunerEngine.zoomLevel);
        assertEquals("原始尺寸", screen.getTitle().toString());

        // Set directly to 25, so zooming out starts from the default again.
        screen.tunerEngine.zoomLevel = 25;
        for (int i = 0; i < 5; i++) {
            zoomOut.performClick();
        }
        assertEquals(50, screen.tunerEngine.zoomLevel);
        // Five presses from 25 reach 50, and a sixth press leaves it at 50 and shows the limit
        // title instead.
        zoomOut.performClick();
        assertEquals(50, screen.tunerEngine.zoomLevel);
        assertEquals("Y轴已经不能再缩小", screen.getTitle().toString());
    }

    @Test
    public void exitAsksAndFinishes() {
        // Exit asks first. Confirming and idling the looper must leave the screen finishing.
        screen.exitButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定退出?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
