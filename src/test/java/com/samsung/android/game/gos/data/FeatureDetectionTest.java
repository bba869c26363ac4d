/*
 * Runs the database initialisation on a device where no DVFS frequencies are supported and the
 * frame-drop counter reports -1, then checks which feature bits end up marked available. It also
 * checks that a package's enabled flags combined with the global ones leave out a bit that the
 * default flag sets but the device cannot offer.
 */
package com.samsung.android.game.gos.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.android.game.DvfsHost;
import com.samsung.android.game.FrameDropCounterHost;
import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.dao.GlobalDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FeatureDetectionTest {

    /**
     * True when the given bit, 0 to 63, is set in flag.
     */
    private static boolean isSet(long flag, int bit) {
        return (flag & (1L << bit)) != 0;
    }

    @Test
    public void initDatabaseStoresTheDeviceCapabilities() {
        DvfsHost.setSupportedFrequencies(12, null);
        DvfsHost.setSupportedFrequencies(19, null);
        FrameDropCounterHost.setOccurrences(-1);
        GlobalDAO globalDAO = GlobalDAO.getInstance();
        globalDAO.setMode(1);
        // The enabled flag starts at the default so that bit 58, set in the default, can be shown
        // to be dropped later.
        globalDAO.setEnabledFeatureFlag(globalDAO.getDefaultFeatureFlag());

        DataManager.getInstance().initDatabase();

        long available = globalDAO.getAvailableFeatureFlag();
        for (int bit : new int[]{26, 33, 57, 50, 60}) {
            assertTrue("bit " + bit, isSet(available, bit));
        }
        // 30: no dynamic resolution config; 55 and 58: no DVFS type is supported
        for (int bit : new int[]{4, 25, 27, 30, 31, 35, 36, 39, 49, 55, 58}) {
            assertFalse("bit " + bit, isSet(available, bit));
        }
        // A fresh package takes the global flags: bit 58 is in the default but not available, so
        // it is absent here, while bit 1 remains.
        long withGlobal = new PkgData("game.features", "game", 0).getEnabledFeatureFlagsWithGlobal();
        assertTrue(isSet(globalDAO.getDefaultFeatureFlag(), 58));
        assertFalse(isSet(withGlobal, 58));
        assertTrue(isSet(withGlobal, 1));
    }
}
