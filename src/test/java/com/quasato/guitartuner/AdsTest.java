/*
 * Robolectric tests that run the screens against a local HttpServer from TestServer and check the
 * ads they fetch, save through AppUtils and show. Each test starts the server, usually calls
 * fetchAds so the saved ads exist, then opens fresh screens that read them; TestServer.until polls
 * for background results, and where timers matter the test sleeps and idles the main looper before
 * asserting. The default locale is set to Simplified Chinese before each test and restored after.
 */
package com.quasato.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quasato.jt.util.AppUtils;
import com.quasato.jt.util.MyAdBanner;
import com.sun.net.httpserver.HttpServer;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The app's own ads against the stand-in server: MyAdView and MyAdBanner fetch and cache them, the
 * splash shows the full ad and Tuner, Help and More the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Every test assigns this first, since tearDown stops it.
     */
    private HttpServer server;
    /**
     * Taken when the test instance is made, before chinese() runs, so tearDown can put the
     * JVM-wide default back.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void chinese() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        server.stop(0);
    }

    /**
     * setup() takes the screen through create, start and resume, so its views and any work begun
     * in those steps are in place on return.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens each screen once, so that its ad request fetches and caches the ads. */
    private static void fetchAds() throws Exception {
        StartActivity start = open(StartActivity.class);
        // The splash saves the full ad; the poll waits for its image, then the saved open flag and
        // address are checked.
        TestServer.until("the full ad", () -> AppUtils.loadMyAd(start) != null);
        start.cancelTimer();
        assertEquals("on", AppUtils.getAdOpen(start));
        assertEquals("http://tuner.example/ad/full.html", AppUtils.getAdUrl(start));
        HelpActivity help = open(HelpActivity.class);
        // A Help screen fetches the banner, and the poll waits until its image is saved.
        TestServer.until("the banner", () -> AppUtils.loadBannerAd(help) != null);
        help.stopTimer();
        assertEquals("on", AppUtils.getAdBannerOpen(help));
    }

    @Test
    public void theSplashShowsTheCachedFullAdWhoseTapOpensItsAddress() throws Exception {
        server = TestServer.start();
        fetchAds();

        // A second splash finds the saved ad and must show it at once.
        StartActivity start = open(StartActivity.class);
        start.cancelTimer();
        View fullAd = start.findViewById(R.id.line_start_full_ad);
        assertEquals(View.VISIBLE, fullAd.getVisibility());
        ((ViewGroup) start.findViewById(R.id.line_start_ad)).getChildAt(0).performClick();
        // The tap must aim the page at the stock browser package and finish the splash.
        Intent browser = shadowOf(start).getNextStartedActivity();
        assertEquals("http://tuner.example/ad/full.html", browser.getDataString());
        assertEquals("com.android.browser", browser.getComponent().getPackageName());
        assertTrue(start.isFinishing());

        // A fresh splash checks the close button on its own, since the first one has finished.
        StartActivity again = open(StartActivity.class);
        again.cancelTimer();
        again.findViewById(R.id.iv_start_ad_close).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.line_start_full_ad).getVisibility());
    }

    @Test
    public void tunerHelpAndMoreShowTheBannerUntilTheirCountdownSwapsIt() throws Exception {
        server = TestServer.start();
        fetchAds();

        // The controller is kept so the tuner can be paused, stopped and destroyed at the end.
        ActivityController<TunerActivity> tunerController = Robolectric.buildActivity(TunerActivity.class).setup();
        TunerActivity tuner = tunerController.get();
        TestServer.until("the tuner's banner",
                () -> tuner.findViewById(R.id.line_start_full_ad).getVisibility() == View.VISIBLE);
        HelpActivity help = open(HelpActivity.class);
        MoreActivity more = open(MoreActivity.class);
        Activity[] screens = {tuner, help, more};
        // Help's small ad uses the same id as More's.
        int[] smallAds = {R.id.line_tuner_ad, R.id.line_more_ad, R.id.line_more_ad};
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, screens[i].findViewById(R.id.line_start_full_ad).getVisibility());
            assertEquals(View.GONE, screens[i].findViewById(smallAds[i]).getVisibility());
        }
        // Zeroing the three waits, sleeping over a second and idling the main looper lets each
        // screen swap the full ad for its small one.
        tuner.retryDelay = 0;
        help.countdown = 0;
        more.interval = 0;
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, screens[i].findViewById(R.id.line_start_full_ad).getVisibility());
            assertEquals(View.VISIBLE, screens[i].findViewById(smallAds[i]).getVisibility());
        }

        for (Activity screen : screens) {
            ((ViewGroup) screen.findViewById(R.id.line_start_ad)).getChildAt(0).performClick();
            // Every screen's full ad must open the banner's page.
            assertEquals("http://tuner.example/ad/banner.html", shadowOf(screen).getNextStartedActivity().getDataString());
            assertTrue(screen.isFinishing());
        }
        tunerController.pause().stop().destroy();

        // A new More screen, its timer cancelled, checks that the close button hides the full ad.
        MoreActivity closing = open(MoreActivity.class);
        closing.cancelTimer();
        closing.findViewById(R.id.iv_start_ad_close).performClick();
        assertEquals(View.GONE, closing.findViewById(R.id.line_start_full_ad).getVisibility());
    }

    @Test
    public void withoutTheStockBrowserTheAdsAndTheNoticeOpenInAnyBrowser() throws Exception {
        server = TestServer.start();
        fetchAds();
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the stock-browser intent fails; the added activity with an
        // http VIEW filter is then the one left to take the page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter pages = new IntentFilter(Intent.ACTION_VIEW);
        pages.addCategory(Intent.CATEGORY_DEFAULT);
        pages.addDataScheme("http");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, pages);

        ActivityController<TunerActivity> tunerController = Robolectric.buildActivity(TunerActivity.class).setup();
        TunerActivity tuner = tunerController.get();
        TestServer.until("the tuner's banner",
                () -> tuner.findViewById(R.id.line_start_full_ad).getVisibility() == View.VISIBLE);
        StartActivity start = open(StartActivity.class);
        start.cancelTimer();
        // The notice's extras JSON carries the address its view button opens.
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class,
                new Intent(start, NoticeActivity.class).putExtra("extras", "{\"extras\":{\"url\":\"http://tuner.example/news\"}}"))
                .setup().get();
        Activity[] screens = {start, tuner, open(HelpActivity.class), open(MoreActivity.class), notice};
        for (Activity screen : screens) {
            // The notice is tapped on its view button, every other screen on the first child of
            // its ad row.
            View link = screen == notice ? notice.findViewById(R.id.btn_notice_view)
                    : ((ViewGroup) screen.findViewById(R.id.line_start_ad)).getChildAt(0);
            link.performClick();
            Intent page = shadowOf(screen).getNextStartedActivity();
            // No component means the intent was sent again without the stock browser class.
            assertNull(page.getComponent());
            assertTrue(page.getDataString().startsWith("http://tuner.example/"));
        }
        tunerController.pause().stop().destroy();
    }

    @Test
    public void anAdSwitchedOffOrNoAdsShowNothing() throws Exception {
        // The server is given data whose one ad has open set to off.
        server = TestServer.start(TestServer.dataDir("",
                "1=[{\"open\":\"off\",\"url\":\"http://tuner.example/ad/b.html\",\"path\":\"http://tuner.example/images/banner.jpg\"}]\n"));
        fetchAdsSwitchedOff();

        HelpActivity help = open(HelpActivity.class);
        help.stopTimer();
        assertEquals(View.GONE, help.findViewById(R.id.line_start_full_ad).getVisibility());
        // With the ad off, Help skips the full ad and shows its small one straight away.
        assertEquals(View.VISIBLE, help.findViewById(R.id.line_more_ad).getVisibility());
        StartActivity start = open(StartActivity.class);
        start.cancelTimer();
        assertEquals(View.GONE, start.findViewById(R.id.line_start_full_ad).getVisibility());
    }

    /**
     * The banner image is still saved when switched off; the splash gets half a second and an
     * idle, and must then have saved off and no full-ad image.
     */
    private static void fetchAdsSwitchedOff() throws Exception {
        HelpActivity help = open(HelpActivity.class);
        TestServer.until("the banner", () -> AppUtils.loadBannerAd(help) != null);
        help.stopTimer();
        assertEquals("off", AppUtils.getAdBannerOpen(help));
        StartActivity start = open(StartActivity.class);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        start.cancelTimer();
        assertEquals("off", AppUtils.getAdOpen(start));
        assertNull(AppUtils.loadMyAd(start));
    }

    @Test
    public void aBannerImageTapOpensTheAdPageWithoutAds() throws Exception {
        server = TestServer.start();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MyAdBanner banner = new MyAdBanner(screen);
        banner.setAdParams("1", "");
        TestServer.until("the banner's image", () -> banner.getChildCount() > 0);

        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebNoAdActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://tuner.example/ad/banner.html", page.getStringExtra("url"));
        assertEquals("Recommended", page.getStringExtra("title"));

        ((ViewGroup) banner.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
