/*
 * Drives the resume boost against the DVFS host stub. With the global policy from setUp, a resume
 * locks the CPU at 800 and a pause puts the lock back to 0. Once the package holds its own policy,
 * a resume locks 900, so the package policy is preferred over the global one.
 */
package com.samsung.android.game.gos.feature.resumeboost;

import static org.junit.Assert.assertEquals;

import com.samsung.android.game.DvfsHost;
import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ResumeBoostCoreTest {
    private static final int CPU = 12;

    private final ResumeBoostCore mCore = ResumeBoostCore.getInstance();

    @Before
    public void setUp() {
        // Stored before every test, so each resume has this global policy to fall back on.
        GlobalDAO.getInstance().setResumeBoostPolicy("{\"cpu_freq\":800,\"duration\":3}");
    }

    @Test
    public void resumeUsesItsPolicyThePackageOneWinsAndPauseReleases() {
        PkgData pkgData = new PkgData("boost.policy.game", "game", 0);

        mCore.onResume(pkgData, false);
        assertEquals(800, DvfsHost.getLockedFrequency(CPU));
        mCore.onPause(pkgData);
        assertEquals(0, DvfsHost.getLockedFrequency(CPU));

        pkgData.setResumeBoostPolicy("{\"cpu_freq\":900,\"duration\":3}");
        mCore.onResume(pkgData, null);
        assertEquals(900, DvfsHost.getLockedFrequency(CPU));
        mCore.onPause(pkgData);
    }
}
