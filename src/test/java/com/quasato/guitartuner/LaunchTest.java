/*
 * Follows the app's start from the launcher intent. StartActivity shows a countdown, ignores back,
 * then finishes and starts MainActivity. The test then builds each of the three tabs from the
 * intent in its TabSpec. The local server is started once for the class, so the app's network
 * calls made during the run reach it. With native graphics, save draws each window into a real
 * bitmap and writes it as a PNG.
 */
package com.quasato.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher's splash counts down into MainActivity, whose three tabs are then built
 * as the tab host would, each screen saved as target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    /**
     * Shared by the class: started before the first test and stopped after the last.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void splashCountsDownIntoTheTabs() throws Exception {
        // The launch intent comes from the package's manifest, so this checks that StartActivity
        // is the launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quasato.guitartuner");
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());

        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // Runs what setup posted to the main looper, so the first countdown text is already on
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = start.findViewById(R.id.tv_start_init);
        // The pattern allows any digit from 1 to 3, because some time may pass between setup and
        // this check. The actual text is passed as the failure message.
        assertTrue(status.getText().toString(), status.getText().toString().matches("Initializing [1-3]\\.\\.\\."));
        // Back during the countdown must be consumed, so the splash cannot be left early.
        assertTrue(start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        save(start, "start");

        // The countdown runs on wall time, so the test really waits 3.4 s before idling the looper
        // to deliver its final update and the start of MainActivity.
        Thread.sleep(3400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Initializing go>>", status.getText().toString());
        assertTrue(start.isFinishing());
        // getNextStartedActivity returns the intent the splash started, and it is used below to
        // build MainActivity just as the system would.
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(0, tabs.tabHost.getCurrentTab());

        String[] names = {"Tuner", "Help", "More"};
        Class<?>[] screens = {TunerActivity.class, HelpActivity.class, MoreActivity.class};
        for (int i = 0; i < 3; i++) {
            // Tab tags run from "layout1" to "layout3", so index i has the tag "layout" + (i + 1).
            TabHost.TabSpec spec = shadowOf(tabs.tabHost).getSpecByTag("layout" + (i + 1));
            assertEquals(names[i], shadowOf(spec).getIndicatorLabel());
            Intent content = shadowOf(spec).getContentAsIntent();
            assertEquals(screens[i].getName(), content.getComponent().getClassName());
            // Each tab is built from the intent its TabSpec holds, as the tab host would do it.
            ActivityController<? extends Activity> tab = Robolectric.buildActivity(
                    screens[i].asSubclass(Activity.class), content).setup();
            shadowOf(Looper.getMainLooper()).idle();
            save(tab.get(), names[i].toLowerCase());
            // Each tab screen is torn down before the next one is built, so only one tab runs at a
            // time.
            tab.pause().stop().destroy();
        }
    }

    /** A screenshot of the activity's window. */
    static void save(Activity activity, String name) throws Exception {
        // The decor view's size comes from the layout done in setup. A zero width or height would
        // make createBitmap throw.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs does nothing when the folder already exists, so repeated runs overwrite the same
        // files.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
