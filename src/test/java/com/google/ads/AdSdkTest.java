/*
 * Robolectric tests that drive the SDK's classes with the test's own objects and then inspect the
 * lists, log lines and flags those objects expose.
 */
package com.google.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.ads.internal.p;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * bf routes an open message by its "a" parameter, i forwards to its controller, k ignores all.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    /**
     * Passing a null action omits the a key altogether, which is how the first test reaches its
     * missing-parameter case.
     */
    private static HashMap<String, String> params(String action) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("u", "http://tuner.example/ad/");
        if (action != null) {
            params.put("a", action);
        }
        return params;
    }

    @Test
    public void bfRoutesWebappExpandAndAnyOtherActionAndOnlyLogsAMissingOne() {
        b_2 dispatcher = new b_2();
        bf handler = new bf(dispatcher);
        p controller = new p(null, null, null, "id", null, false);

        // The three calls are expected to record messages in call order, typed webapp, expand and
        // intent, each keeping the u value and the same controller.
        handler.a(controller, params("webapp"), null);
        handler.a(controller, params("expand"), null);
        handler.a(controller, params("browser"), null);
        assertEquals(3, dispatcher.messages.size());
        String[] types = {"webapp", "expand", "intent"};
        for (int n = 0; n < 3; n++) {
            assertEquals(types[n], dispatcher.messages.get(n).type);
            assertEquals("http://tuner.example/ad/", dispatcher.messages.get(n).params.get("u"));
            assertSame(controller, dispatcher.controllers.get(n));
        }

        // A map without a must add no message and leave the quoted text as the last line of the
        // shared log list.
        handler.a(controller, params(null), null);
        assertEquals(3, dispatcher.messages.size());
        List<String> log = com.google.ads.util.d.lines;
        assertEquals("Could not get the action parameter for open GMSG.", log.get(log.size() - 1));

        // The same map given to a fresh k must leave the count at three.
        new k().a(controller, params("webapp"), null);
        assertEquals(3, dispatcher.messages.size());
    }

    @Test
    public void iForwardsDestroyRequestAndListenerToItsController() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        i ad = new i(activity, "unit");
        // The test expects the newest entry of p.built to hold ad, the activity and the unit id.
        p controller = p.built.get(p.built.size() - 1);
        assertSame(ad, controller.ad);
        assertSame(activity, controller.activity);
        assertEquals("unit", controller.id);

        d request = new d();
        ad.a(request);
        assertEquals(List.of(request), controller.requests);
        // An empty anonymous c is enough, as only identity is compared.
        c listener = new c() { };
        ad.setAdListener(listener);
        assertSame(listener, controller.h().m.listener);
        ad.a();
        assertTrue(controller.destroyed);
    }
}
