/*
 * Opens the tuner against a local HTTP server and checks its release check. A newer release shows
 * a dialog whose yes opens the download and whose no dismisses it; an equal release or an
 * unreachable server shows no dialog. openTuner waits for the countdown the tuner starts once its
 * check ends, then stops it, so every test reads the dialog state after the check.
 */
package com.quasato.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The tuner's update check against the stand-in server: a newer release asks, an equal one or no
 * server does not, and the tuner's countdown starts either way.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private HttpServer server;
    private ActivityController<TunerActivity> controller;

    @After
    public void tearDown() {
        // Every test sets both controller and server before tearDown runs.
        controller.pause().stop().destroy();
        server.stop(0);
    }

    /** Opens the tuner and waits for its update check to end, which starts the countdown. */
    private TunerActivity openTuner() throws Exception {
        controller = Robolectric.buildActivity(TunerActivity.class).setup();
        TunerActivity tuner = controller.get();
        // retryDelay falling below 10 is taken as the sign that the countdown has begun; stopTimer
        // then halts it so it cannot run on during the asserts.
        TestServer.until("the countdown", () -> tuner.retryDelay < 10);
        tuner.stopTimer();
        return tuner;
    }

    @Test
    public void aNewerReleaseAsksAndYesOpensItsAddress() throws Exception {
        server = TestServer.start();
        TunerActivity tuner = openTuner();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("New version", shadowOf(dialog).getTitle().toString());
        assertEquals("Version 1.1 is available. Download it now?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's handler is posted, so the main looper is idled before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(tuner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://tuner.example/apk/GuitarTuner-1.1.apk", download.getDataString());
    }

    @Test
    public void theCheckAndTheChineseBuildsDownloadTakeHttps() throws Exception {
        // Code 2 counts as newer, so the dialog still appears; this release file has no url entry
        // and the ads file is empty.
        server = TestServer.start(TestServer.dataDir("NewVersionCode=2\nNewVersion=1.1\n", ""));
        // Plain http://tuner.example/ now meets a proxy that only tunnels TLS.
        System.setProperty("http.proxyPort", System.getProperty("https.proxyPort"));
        // Under this locale the yes button opens the Chinese build's download instead of the
        // versioned one.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            TunerActivity tuner = openTuner();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("https://tuner.example/apk/GuitarTunerCn.apk", shadowOf(tuner).getNextStartedActivity().getDataString());
        } finally {
            // Restored in finally so that a failed assert does not leave later tests in the
            // Chinese locale.
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void noClosesTheDialog() throws Exception {
        server = TestServer.start();
        TunerActivity tuner = openTuner();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is dismissed and no activity is started.
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(tuner).getNextStartedActivity());
    }

    @Test
    public void theSameReleaseOrNoServerAsksNothing() throws Exception {
        server = TestServer.start(TestServer.dataDir(
                "NewVersionCode=1\nNewVersion=1.0\nurl=http://tuner.example/apk/a.apk\n", ""));
        // Release code 1 and version 1.0 do not count as newer, so no dialog appears.
        openTuner();
        assertNull(ShadowAlertDialog.getLatestDialog());
        controller.pause().stop().destroy();

        // With the server stopped the check fails, yet openTuner still returns, so the countdown
        // starts either way.
        server.stop(0);
        openTuner();
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
