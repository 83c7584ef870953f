/*
 * Tests the Help and More screens. Each test sets the JVM's default Locale before building a
 * screen, because which rows are shown depends on the country. It then taps rows and checks three
 * things: the visibility of their text, the right-hand arrow drawable and any activity started.
 * open stops each screen's own timer right after setup. tap advances the main looper's clock so
 * row animations finish. The locale in effect before the test is restored after each test.
 */
package com.quasato.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobads.appoffers.f;
import com.quasato.jt.config.AppConfig;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Help and More: sections that expand and collapse with their arrows, the rows each country gets
 * and where they lead.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {
    /**
     * JUnit builds a new instance for each test, so this holds the default locale from before that
     * test changed it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * The locale must be set before the activity is built, since the visible rows are chosen
     * during setup. The stop call comes before any tap or idling.
     */
    private static <T extends Activity> T open(Class<T> screen, Locale country) {
        Locale.setDefault(country);
        T activity = Robolectric.buildActivity(screen).setup().get();
        if (activity instanceof HelpActivity) ((HelpActivity) activity).stopTimer();
        if (activity instanceof MoreActivity) ((MoreActivity) activity).cancelTimer();
        return activity;
    }

    private static int arrow(Activity screen, int title) {
        // getCompoundDrawables returns the left, top, right and bottom drawables, so index 2 is
        // the arrow on the right of the title.
        return shadowOf(((TextView) screen.findViewById(title)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /** Taps the row and lets its animation end. */
    private static void tap(Activity screen, int row) {
        screen.findViewById(row).performClick();
        // idleFor moves the looper's clock forward by 1.6 s and runs everything due in that time,
        // so visibility and arrows are read after the animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    private static Intent opened(Activity screen, int row) {
        screen.findViewById(row).performClick();
        // Returns null when the tap started nothing, which the pay row relies on.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void helpSectionsExpandAndCollapseWithTheirArrows() {
        HelpActivity help = open(HelpActivity.class, Locale.CHINA);
        // In China, section one starts collapsed. The first tap opens it with an up arrow and the
        // second closes it with a down arrow.
        assertEquals(View.GONE, visibility(help, R.id.tv_help_one));
        tap(help, R.id.line_help_one);
        assertEquals(View.VISIBLE, visibility(help, R.id.tv_help_one));
        assertEquals(R.drawable.gt_arrow_up, arrow(help, R.id.tv_help_title_one));
        tap(help, R.id.line_help_one);
        assertEquals(View.GONE, visibility(help, R.id.tv_help_one));
        assertEquals(R.drawable.gt_arrow_down, arrow(help, R.id.tv_help_title_one));

        int[] rows = {R.id.line_help_two, R.id.line_help_three, R.id.line_help_four};
        int[] texts = {R.id.tv_help_two, R.id.tv_help_three, R.id.tv_help_four};
        int[] titles = {R.id.tv_help_title_two, R.id.tv_help_title_three, R.id.tv_help_title_four};
        // Sections two to four may start in either state, so each expectation is the opposite of
        // the state read just before the tap. For example, VISIBLE before the tap must become GONE
        // with the down arrow.
        for (int i = 0; i < 3; i++) {
            int shown = visibility(help, texts[i]);
            tap(help, rows[i]);
            assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, visibility(help, texts[i]));
            assertEquals(shown == View.VISIBLE ? R.drawable.gt_arrow_down : R.drawable.gt_arrow_up, arrow(help, titles[i]));
        }
    }

    @Test
    public void helpRowsFollowTheCountryAndLeadToTheSiteAndOffers() {
        HelpActivity china = open(HelpActivity.class, Locale.CHINA);
        assertEquals(View.VISIBLE, visibility(china, R.id.line_help_four));
        // The site row must start WebActivity, passing the page address and the screen title as
        // the "url" and "title" extras.
        Intent site = opened(china, R.id.line_help_last);
        assertEquals(WebActivity.class.getName(), site.getComponent().getClassName());
        assertEquals(AppConfig.siteUrl, site.getStringExtra("url"));
        assertEquals("Guitar school", site.getStringExtra("title"));
        china.findViewById(R.id.line_more_recommend).performClick();
        // After the recommend tap, this Help screen must be the newest entry of f.opened.
        assertSame(china, f.opened.get(f.opened.size() - 1));

        // Taiwan shows row two but hides the last row, which China shows.
        HelpActivity taiwan = open(HelpActivity.class, Locale.TAIWAN);
        assertEquals(View.VISIBLE, visibility(taiwan, R.id.line_help_two));
        assertEquals(View.GONE, visibility(taiwan, R.id.line_help_last));

        // In the US every extra help row and its text is hidden.
        HelpActivity us = open(HelpActivity.class, Locale.US);
        for (int id : new int[] {R.id.line_help_two, R.id.line_help_three, R.id.line_help_four,
                R.id.line_help_last, R.id.tv_help_two, R.id.tv_help_three, R.id.tv_help_four}) {
            assertEquals(View.GONE, visibility(us, id));
        }
    }

    @Test
    public void moreAboutAndContactCollapseAndExpandWithTheirArrows() {
        // The About section starts expanded, so the first tap collapses it, the reverse of Help.
        MoreActivity more = open(MoreActivity.class, Locale.CHINA);
        tap(more, R.id.line_more_about);
        assertEquals(View.GONE, visibility(more, R.id.tv_more_about));
        assertEquals(R.drawable.gt_arrow_down, arrow(more, R.id.tv_more_title_about));
        tap(more, R.id.line_more_about);
        assertEquals(View.VISIBLE, visibility(more, R.id.tv_more_about));
        assertEquals(R.drawable.gt_arrow_up, arrow(more, R.id.tv_more_title_about));

        // The contact section hides and shows both the email text and the qq text together.
        tap(more, R.id.line_more_contact);
        assertEquals(View.GONE, visibility(more, R.id.tv_more_email));
        assertEquals(View.GONE, visibility(more, R.id.tv_more_qq));
        assertEquals(R.drawable.gt_arrow_down, arrow(more, R.id.tv_more_title_contact));
        tap(more, R.id.line_more_contact);
        assertEquals(View.VISIBLE, visibility(more, R.id.tv_more_email));
        assertEquals(View.VISIBLE, visibility(more, R.id.tv_more_qq));
    }

    @Test
    public void moreRowsInChinaOpenTheirPagesAndPayDoesNothing() {
        // In China the weibo row is hidden, and the school, app and suggestion rows each open
        // WebActivity with their own address and title.
        MoreActivity more = open(MoreActivity.class, Locale.CHINA);
        assertEquals(View.GONE, visibility(more, R.id.line_more_weibo));
        int[] rows = {R.id.line_more_school, R.id.line_more_app, R.id.line_more_suggestion};
        String[] urls = {AppConfig.siteUrl, AppConfig.categoryUrl, AppConfig.helpUrl};
        String[] titles = {"Guitar school", "More apps", "Suggestions"};
        for (int i = 0; i < 3; i++) {
            Intent page = opened(more, rows[i]);
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("url"));
            assertEquals(titles[i], page.getStringExtra("title"));
        }
        // The pay row starts no activity, so opened returns null.
        assertNull(opened(more, R.id.line_more_pay));

        // The share row starts a chooser. The real ACTION_SEND intent sits inside it as
        // EXTRA_INTENT.
        Intent chooser = opened(more, R.id.line_more_share);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I tune my guitar with Guitar Tuner: http://tuner.example/apk/GuitarTunerCn.apk",
                share.getStringExtra(Intent.EXTRA_TEXT));
        more.findViewById(R.id.line_more_recommend).performClick();
        assertSame(more, f.opened.get(f.opened.size() - 1));
    }

    @Test
    public void moreRowsElsewhereShowWeiboAndSponsorOpensTheBannerAddress() {
        // Outside China, the China-only rows and the qq text are hidden.
        MoreActivity more = open(MoreActivity.class, Locale.US);
        for (int id : new int[] {R.id.line_more_school, R.id.line_more_suggestion, R.id.line_more_pay,
                R.id.line_more_app, R.id.tv_more_qq}) {
            assertEquals(View.GONE, visibility(more, id));
        }
        // The weibo row opens the AppConfig.facebookUrl page, titled "Follow us".
        Intent weibo = opened(more, R.id.line_more_weibo);
        assertEquals(AppConfig.facebookUrl, weibo.getStringExtra("url"));
        assertEquals("Follow us", weibo.getStringExtra("title"));

        // The shared text links to a different download address than in China.
        Intent share = opened(more, R.id.line_more_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I tune my guitar with Guitar Tuner: https://play.google.com/store/apps/details?id=YOUR_APP_ID",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The banner config is saved with "on" and the sponsor address before the tap, and the
        // sponsor row opens that address as intent data.
        com.quasato.jt.util.AppUtils.saveBannerConfig(more, "on", "http://tuner.example/ad/sponsor.html", "");
        Intent sponsor = opened(more, R.id.line_more_sponsor);
        assertEquals("http://tuner.example/ad/sponsor.html", sponsor.getDataString());
    }
}
