package com.samsung.android.game.gos.feature.resumeboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.samsung.android.game.DvfsHost;
import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ResumeBoostCoreTest {
    private static final int CPU = 12;
    private static final int BUS = 19;

    private final ResumeBoostCore mCore = ResumeBoostCore.getInstance();
    private final ResumeBoostFeature mFeature = ResumeBoostFeature.getInstance();

    @Before
    public void setUp() {
        GlobalDAO.getInstance().setLaunchBoostPolicy("{\"cpu_freq\":1000,\"bus_freq\":500,\"duration\":5}");
        GlobalDAO.getInstance().setResumeBoostPolicy("{\"cpu_freq\":800,\"duration\":3}");
    }

    @Test
    public void launchAndResumeUseTheirPoliciesAndThePackageOneWins() {
        PkgData pkgData = new PkgData("boost.policy.game", "game", 0);

        mCore.onResume(pkgData, true);
        assertEquals(1000, DvfsHost.getLockedFrequency(CPU));
        assertEquals(500, DvfsHost.getLockedFrequency(BUS));
        mCore.onPause(pkgData);

        mCore.onResume(pkgData, false);
        assertEquals(800, DvfsHost.getLockedFrequency(CPU));
        assertEquals(0, DvfsHost.getLockedFrequency(BUS));
        mCore.onPause(pkgData);

        pkgData.setResumeBoostPolicy("{\"cpu_freq\":900,\"duration\":3}");
        mCore.onResume(pkgData, null);
        assertEquals(900, DvfsHost.getLockedFrequency(CPU));
        mCore.onPause(pkgData);
    }

    @Test
    public void locksLastTheirDurationAndPauseReleasesThem() {
        PkgData pkgData = new PkgData("boost.time.game", "game", 0);

        mCore.onResume(pkgData, true);
        assertTrue(mFeature.isMinLockBoosterWorking());
        assertEquals(5, mFeature.getCurrentDurationSec());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, DvfsHost.getLockedFrequency(CPU));
        assertFalse(mFeature.isMinLockBoosterWorking());
        assertEquals(0, mFeature.getCurrentDurationSec());

        mCore.onResume(pkgData, false);
        assertTrue(mFeature.isMinLockBoosterWorking());
        mCore.onPause(pkgData);
        assertEquals(0, DvfsHost.getLockedFrequency(CPU));
        assertFalse(mFeature.isMinLockBoosterWorking());
    }
}
