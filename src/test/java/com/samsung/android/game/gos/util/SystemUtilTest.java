/*
 * Checks the feature bitmask that SystemUtil reports under Robolectric. With the resolution key
 * set to QHD, the listed deprecated bits and bit 30 must all be clear.
 */
package com.samsung.android.game.gos.util;

import static org.junit.Assert.assertEquals;

import com.samsung.android.game.gos.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SystemUtilTest {

    @Test
    public void deprecatedAndUnmatchedResolutionBitsStayClear() {
        // Set before SystemUtil is built and queried, so both of them see the value QHD.
        ShadowSystemProperties.override("SEC_FLOATING_FEATURE_COMMON_CONFIG_DYN_RESOLUTION_CONTROL", "QHD");

        long available = new SystemUtil(RuntimeEnvironment.getApplication()).getAvailableFeatureFlag();

        // Bits 4, 25, 27, 35 and 36 as one mask. The 1L keeps shifts above 31 in long range; on an
        // int, 1 << 35 would wrap to bit 3.
        long deprecated = (1L << 4) | (1L << 25) | (1L << 27) | (1L << 35) | (1L << 36);
        assertEquals(0L, available & deprecated);
        assertEquals(0L, available & (1L << 30));
    }
}
