/*
 * Checks the app's exit path and tab styling. The first test opens MainActivity and WebActivity,
 * then one asking screen at a time. It presses back, checks the dialog's text and confirms. The
 * app then calls System.exit(0), which NoExit turns into a SecurityException, and every open
 * screen must be finishing. The manager is installed before each test and removed after it. The
 * second test gives the tab widget three indicators, switches to the middle tab and reads back
 * each indicator's background and label.
 */
package com.quasato.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Back on Tuner, Help or More asks to exit; yes broadcasts "ExitApp", which every open screen
 * finishes on. The tab bar restyles on a tab change.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /** The app's System.exit(0) would end the test JVM: this stops it there. */
    static class NoExit extends SecurityManager {
        /**
         * Every other permission check passes, so only the exit call is turned into an exception.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // The status goes into the message so the test can assert that the app exited with 0.
            throw new SecurityException("exit " + status);
        }
    }

    @Before
    public void blockExit() {
        // Installed before each test so that any System.exit the app reaches, on any thread of
        // this JVM, throws instead of ending the run.
        System.setSecurityManager(new NoExit());
    }

    @After
    public void allowExit() {
        // Passing null removes NoExit, so later code and the test JVM itself can exit normally.
        System.setSecurityManager(null);
    }

    @Test
    public void yesOnTheExitQuestionClosesEveryScreen() {
        Class<?>[] asking = {TunerActivity.class, HelpActivity.class, MoreActivity.class};
        for (Class<?> screen : asking) {
            // MainActivity and WebActivity are built fresh on each pass so that there are open
            // screens besides the asking one that must also finish.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
            web.stopCountdown();
            Activity exiting = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();

            // true means the screen handled back itself, by asking, rather than letting the
            // default back handling finish it.
            assertTrue(exiting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("Exit", shadowOf(dialog).getTitle().toString());
            assertEquals("Do you want to exit the tuner?", shadowOf(dialog).getMessage().toString());
            // The exit may happen during the click or while the looper runs what the click posted.
            // fail throws an AssertionError, which this catch does not take, so a screen that
            // never exits fails the test.
            try {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                fail(screen.getSimpleName() + " did not exit");
            } catch (SecurityException exit) {
                assertEquals("exit 0", exit.getMessage());
            }
            // The exception may have cut the earlier idle short, so the looper runs again to
            // deliver what is still queued before the finishing checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(exiting.isFinishing());
            assertTrue(main.isFinishing());
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void theSelectedTabIsGreyAndTheOthersBlack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's tab host adds no indicators: these stand in for the three it would add.
        for (int i = 0; i < 3; i++) {
            LinearLayout indicator = new LinearLayout(main);
            TextView title = new TextView(main);
            title.setId(android.R.id.title);
            indicator.addView(title);
            main.tabWidget.addView(indicator);
        }
        // Moving from tab 0 to tab 1 is a tab change, which makes the app restyle the indicators
        // added above.
        main.tabHost.setCurrentTab(1);

        String[] labels = {"Tuner", "Help", "More"};
        for (int i = 0; i < 3; i++) {
            View indicator = main.tabWidget.getChildAt(i);
            // Only index 1, the selected tab, is expected to have the grey background, and indices
            // 0 and 2 the black one. getCreatedFromResId names the drawable resource the
            // background was loaded from.
            assertEquals(i == 1 ? R.drawable.toolbar_gt_grey_bg : R.drawable.toolbar_gt_black_bg,
                    shadowOf(indicator.getBackground()).getCreatedFromResId());
            assertEquals(labels[i], ((TextView) indicator.findViewById(android.R.id.title)).getText().toString());
        }
    }
}
