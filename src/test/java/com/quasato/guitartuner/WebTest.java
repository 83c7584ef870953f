/*
 * Builds WebActivity and WebNoAdActivity from intents carrying a title with a url or inline HTML.
 * It checks what their WebView loads, the loading countdown over a cached full ad, the ad's tap
 * and where back leads. A shadow WebView rejects loads off the main thread, so a load run on a
 * worker thread fails the test. Tests that need the full ad first save its config and image under
 * a Chinese locale. The default locale is saved per test instance and restored after each test.
 */
package com.quasato.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quasato.jt.util.AppUtils;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * WebActivity and WebNoAdActivity: the page of their extras, the loading countdown that hides the
 * full ad, the ad's tap, and their way back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebTest.MainThreadWebView.class)
public class WebTest {
    /** Test-only WebView that, as a device's does, refuses a load from any thread but the main one. */
    @Implements(WebView.class)
    public static class MainThreadWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The check runs before the load is recorded, so a load from a worker thread throws
            // instead of being recorded.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("A WebView method was called on thread " + Thread.currentThread().getName());
            }
            super.loadUrl(url);
        }
    }

    /**
     * JUnit creates a new instance for each test, so this holds the locale in effect before that
     * test.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** The extras a caller gives: title and url, with htmlData where the page is inline. */
    private static Intent page(Class<?> screen, String key, String value) {
        // url is always put, as empty; when key is "url" the later putExtra replaces it, and with
        // htmlData the empty url stays.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", "Guitar school")
                .putExtra("url", "").putExtra(key, value);
    }

    /** A full ad cached as MyAdView leaves it, for a Chinese-language start. */
    private static void cachedFullAd() {
        // The Chinese locale alone does not bring the full ad, as
        // withoutAdsThePageHasNoCountdownText shows; the saved config and image are needed too.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        AppUtils.saveAdConfig(RuntimeEnvironment.getApplication(), "on", "http://tuner.example/ad/full.html", "");
        AppUtils.saveMyAd(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void thePageLoadsWithItsTitleAndTheCountdownHidesTheFullAd() throws Exception {
        cachedFullAd();
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                page(WebActivity.class, "url", "http://tuner.example/school/")).setup().get();
        assertEquals("Guitar school", web.titleText.getText().toString());
        // The page loads asynchronously, so the test polls until the WebView's last loaded url is
        // the page.
        TestServer.until("the page", () -> "http://tuner.example/school/".equals(shadowOf(web.webView).getLastLoadedUrl()));
        TextView status = web.findViewById(R.id.tv_web_init);
        // Right after start, the countdown shows a number from 1 to 3.
        assertTrue(status.getText().toString().matches("Loading [1-3]\\.\\.\\."));
        assertEquals(View.VISIBLE, web.fullAdLayout.getVisibility());

        // Setting the countdown to 0 and waiting just over a second lets one more tick run, and
        // idling the main looper then applies it.
        web.countdown = 0;
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        // At the end the text turns to "Loading go>>" and the full ad is hidden.
        assertEquals("Loading go>>", status.getText().toString());
        assertEquals(View.GONE, web.fullAdLayout.getVisibility());

        web.findViewById(R.id.btn_head_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void htmlIsShownAndTheFullAdsTapLoadsTheAdPage() throws Exception {
        cachedFullAd();
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                page(WebActivity.class, "htmlData", "<p>tuning</p>")).setup().get();
        // Stopped so that the timer does not change views during the asserts.
        web.stopCountdown();
        assertEquals("<p>tuning</p>", shadowOf(web.webView).getLastLoadData().data);

        ((ViewGroup) web.findViewById(R.id.line_web_ad)).getChildAt(0).performClick();
        // The tap loads the ad page in the same WebView, retitles the screen and hides the full
        // ad.
        TestServer.until("the ad page", () -> "http://tuner.example/ad/full.html".equals(shadowOf(web.webView).getLastLoadedUrl()));
        assertEquals("Recommended", web.titleText.getText().toString());
        assertEquals(View.GONE, web.fullAdLayout.getVisibility());
    }

    @Test
    public void aPageGivenOnlyAsHtmlShowsIt() {
        // Neither activity needs a url extra when htmlData is given.
        for (Class<?> screen : new Class<?>[] {WebActivity.class, WebNoAdActivity.class}) {
            Intent html = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", "Chords")
                    .putExtra("htmlData", "<p>chords</p>");
            Activity web = Robolectric.buildActivity((Class<Activity>) screen, html).setup().get();
            assertEquals("<p>chords</p>", shadowOf((WebView) web.findViewById(R.id.wv_result)).getLastLoadData().data);
        }
    }

    @Test
    public void withoutAdsThePageHasNoCountdownText() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                page(WebActivity.class, "htmlData", "<p>x</p>")).setup().get();
        web.stopCountdown();
        // With no cached ad, the countdown text and the full ad are both hidden, even under the
        // Chinese locale.
        assertEquals(View.GONE, web.findViewById(R.id.tv_web_init).getVisibility());
        assertEquals(View.GONE, web.fullAdLayout.getVisibility());
    }

    @Test
    public void thePageWithoutAdsGoesBackToTheTabs() throws Exception {
        WebNoAdActivity web = Robolectric.buildActivity(WebNoAdActivity.class,
                page(WebNoAdActivity.class, "url", "http://tuner.example/ad/banner.html")).setup().get();
        web.stopCountdown();
        TestServer.until("the page", () -> "http://tuner.example/ad/banner.html".equals(shadowOf(web.webView).getLastLoadedUrl()));

        // Back is consumed: onKeyDown returns true, opens MainActivity and finishes the page.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());

        WebNoAdActivity other = Robolectric.buildActivity(WebNoAdActivity.class,
                page(WebNoAdActivity.class, "htmlData", "<p>x</p>")).setup().get();
        other.stopCountdown();
        // The head's back button leads the same way, back to MainActivity.
        other.findViewById(R.id.btn_head_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }
}
