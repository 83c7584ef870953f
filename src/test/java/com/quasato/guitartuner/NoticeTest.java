/*
 * Checks how NoticeActivity shows a notice read from the JSON in its "extras" string extra. A text
 * notice fills a title, a text and an image loaded from the local server, while an html notice
 * shows a WebView instead. Both the view button and the ad area open the notice url with
 * ACTION_VIEW. A missing extra, malformed JSON and JSON without the inner "extras" object must all
 * still open and close.
 */
package com.quasato.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * NoticeActivity: a text or html notice from its "extras" JSON, the openers of its url, and its
 * two close controls whatever the notice held.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * When extras is null, no "extras" extra is put at all, so the activity sees no notice. The
     * JSON itself carries an inner "extras" object.
     */
    private static NoticeActivity open(String extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class);
        if (extras != null) {
            intent.putExtra("extras", extras);
        }
        return Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
    }

    @Test
    public void aTextNoticeShowsTitleTextAndImageAndBothOpenersOpenItsUrl() throws Exception {
        // The image url is fetched over the network, so the server is started for this test only.
        // It is stopped in finally, so it is stopped even when an assertion fails.
        HttpServer server = TestServer.start();
        try {
            NoticeActivity notice = open("{\"extras\":{\"title\":\"New strings\",\"url\":\"http://tuner.example/news\","
                    + "\"adtype\":\"text\",\"text\":\"Fresh strings stay in tune.\",\"image\":\"http://tuner.example/images/banner.jpg\"}}");
            assertEquals("New strings", ((TextView) notice.findViewById(R.id.tv_notice_title)).getText().toString());
            assertEquals("Fresh strings stay in tune.", ((TextView) notice.findViewById(R.id.tv_notice_text)).getText().toString());
            // A text notice leaves the html WebView hidden.
            assertEquals(View.GONE, notice.findViewById(R.id.wv_notice_ad).getVisibility());
            ImageView image = notice.findViewById(R.id.iv_notice_image);
            // The image arrives from another thread. until idles the main looper and polls every
            // 50 ms for up to 8 s.
            TestServer.until("the image", () -> image.getDrawable() != null);
            assertEquals(320, image.getDrawable().getIntrinsicWidth());

            // Both the view button and the ad area must start an ACTION_VIEW of the same url.
            for (int opener : new int[] {R.id.btn_notice_view, R.id.sv_notice_ad}) {
                notice.findViewById(opener).performClick();
                Intent view = shadowOf(notice).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, view.getAction());
                assertEquals("http://tuner.example/news", view.getDataString());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anHtmlNoticeLoadsOnlyHttpPages() {
        // An https page is loaded into the WebView, which replaces the ad area.
        NoticeActivity page = open("{\"extras\":{\"adtype\":\"html\",\"html\":\"https://tuner.example/notice.html\"}}");
        WebView web = page.findViewById(R.id.wv_notice_ad);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.sv_notice_ad).getVisibility());
        assertEquals("https://tuner.example/notice.html", shadowOf(web).getLastLoadedUrl());
        // The activity must install its own WebViewClient rather than leave the WebView's default.
        assertNotNull(shadowOf(web).getWebViewClient());

        // A javascript: address is neither loaded into the WebView nor opened by the view button,
        // so both results are null.
        NoticeActivity script = open("{\"extras\":{\"adtype\":\"html\",\"html\":\"javascript:alert(1)\"}}");
        assertNull(shadowOf((WebView) script.findViewById(R.id.wv_notice_ad)).getLastLoadedUrl());
        script.findViewById(R.id.btn_notice_view).performClick();
        assertNull(shadowOf(script).getNextStartedActivity());
    }

    @Test
    public void aMissingOrBadNoticeStillCloses() {
        // Each of the three bad notices is closed with a different control, so both close controls
        // are covered.
        NoticeActivity none = open(null);
        none.findViewById(R.id.iv_notice_close).performClick();
        assertTrue(none.isFinishing());

        NoticeActivity bad = open("{not json");
        bad.findViewById(R.id.btn_notice_cancle).performClick();
        assertTrue(bad.isFinishing());

        NoticeActivity inner = open("{\"title\":\"no extras object\"}");
        // Without the inner "extras" object, the title falls back to "Guitar Tuner".
        assertEquals("Guitar Tuner", ((TextView) inner.findViewById(R.id.tv_notice_title)).getText().toString());
        inner.findViewById(R.id.iv_notice_close).performClick();
        assertTrue(inner.isFinishing());
    }
}
