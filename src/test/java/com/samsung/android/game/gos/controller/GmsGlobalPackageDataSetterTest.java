/*
 * Checks how GmsGlobalPackageDataSetter turns the stored global settings and one game's package
 * data into the SemPackageConfiguration it hands to GameManagerHost. setUp makes every feature
 * available, picks mode 1 and fills the aspect-ratio, governor, launcher-mode and per-mode DSS
 * settings. Each test then stores a game, chooses which feature bits are enabled, applies the game
 * and reads back what the host received.
 */
package com.samsung.android.game.gos.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.game.GameManagerHost;
import com.samsung.android.game.SemPackageConfiguration;
import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GmsGlobalPackageDataSetterTest {
    /**
     * The five bits enabled for the full-application test; the second test keeps only bit 0, so
     * any part that needs one of the other bits must come out unset there.
     */
    private static final long STATIC_FEATURE_BITS = 1L | (1L << 22) | (1L << 40) | (1L << 42) | (1L << 46);

    private Context mContext;
    private GlobalDAO mGlobal;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        mGlobal = GlobalDAO.getInstance();
        // -1L sets all 64 bits, so only the enabled flag decides which parts are applied.
        mGlobal.setAvailableFeatureFlag(-1L);
        mGlobal.setMode(1);
        mGlobal.setAspectRatioValues("{\"16:9\":1.8}");
        mGlobal.setGovernorSettings("{\"k\":\"v\"}");
        mGlobal.setLauncherModePolicy("{\"cpu_level_for_mode_1\":\"+=2\"}");
        mGlobal.setLauncherMode(1);
        // Indexed by mode: with mode 1 the game gets 75, which the first test asserts.
        mGlobal.setEachModeDss(new float[]{100, 75, 50, 50});
        GameManagerHost.setOptimalAspectRatioSupported(true);
        GameManagerHost.setCpuLevels(new int[]{-1, 0, 1, 2, 3});
    }

    /**
     * Stores a package as a game with the given custom CPU level, the value that only a custom
     * mode (mode 4) is shown to use.
     */
    private static void storeGame(String pkgName, int customCpuLevel) {
        PkgData pkgData = new PkgData(pkgName, "game", 0);
        pkgData.setCustomCpuLevel(customCpuLevel);
        PackageDAO.getInstance().updateOrAddPkgData(pkgData, true);
    }

    @Test
    public void applySingleGameHandsTheEnabledPartsToTheHost() throws Exception {
        storeGame("static.game", -1000);
        mGlobal.setEnabledFeatureFlag(STATIC_FEATURE_BITS);

        GmsGlobalPackageDataSetter.getInstance(mContext).applySingleGame("static.game");

        SemPackageConfiguration config = GameManagerHost.getPackageConfiguration("static.game");
        assertEquals(1.8f, config.getOptimalAspectRatio(), 0.001f);
        assertTrue(config.isBlackSurfaceFilledOnMargins());
        // Here the cpu_level comes out as 2 although the game's custom level is -1000, matching
        // the "+=2" launcher-mode policy set for mode 1.
        assertEquals(2, new JSONObject(config.getSsrmPolicy()).getInt("cpu_level"));
        assertEquals(75f, config.getDss(), 0f);
        assertEquals("{\"k\":\"v\"}", config.getGovernorSettings());
    }

    @Test
    public void disabledPartsStayUnsetCustomModeUsesCustomLevelAndRestoreHandsDefaults() throws Exception {
        storeGame("gate.static.game", 3);
        mGlobal.setEnabledFeatureFlag(1L);
        GmsGlobalPackageDataSetter setter = GmsGlobalPackageDataSetter.getInstance(mContext);

        setter.applySingleGame("gate.static.game");
        SemPackageConfiguration config = GameManagerHost.getPackageConfiguration("gate.static.game");
        // With only bit 0 enabled, aspect ratio, black margins and governor settings are left at
        // their empty values and the CPU level stays 0.
        assertEquals(0f, config.getOptimalAspectRatio(), 0f);
        assertFalse(config.isBlackSurfaceFilledOnMargins());
        assertNull(config.getGovernorSettings());
        assertEquals(0, new JSONObject(config.getSsrmPolicy()).getInt("cpu_level"));

        // Mode 4 is the custom mode, in which the stored custom CPU level 3 becomes the cpu_level;
        // the mode is set back to 1 afterwards.
        mGlobal.setMode(4);
        setter.applySingleGame("gate.static.game");
        config = GameManagerHost.getPackageConfiguration("gate.static.game");
        assertEquals(3, new JSONObject(config.getSsrmPolicy()).getInt("cpu_level"));
        mGlobal.setMode(1);

        // Restoring hands the host a default configuration: no SSRM policy and a DSS of 0.
        setter.restoreSingleGameNow("gate.static.game");
        config = GameManagerHost.getPackageConfiguration("gate.static.game");
        assertNull(config.getSsrmPolicy());
        assertEquals(0f, config.getDss(), 0f);
    }
}
