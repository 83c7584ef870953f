/*
 * Checks the device tag built from the model and the release.
 */
package com.quasato.guitartuner;

import static org.junit.Assert.assertEquals;

import com.quasato.jt.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The device tag: model and a four-character release. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void theDeviceTagShortensEachKindOfRelease() {
        ShadowBuild.setModel("Pixel");
        // Each pair is a release and its expected short form: 4.0.3 keeps four characters by
        // dropping its second dot, 12.1 is kept whole, and 10.0.1 is cut to 10.0.
        String[][] releases = {{"4.0.3", "4.03"}, {"12.1", "12.1"}, {"10.0.1", "10.0"}};
        for (String[] release : releases) {
            ShadowBuild.setVersionRelease(release[0]);
            assertEquals("Pixel-" + release[1], AppUtils.getDeviceInfo(RuntimeEnvironment.getApplication()));
        }
    }
}
