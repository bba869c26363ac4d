/*
 * Checks that DataUpdater.restoreFeatureSettingsToDefault puts the named features back to their
 * defaults, rewrites the package configuration and returns true. With only an unknown feature name
 * it returns false and leaves the configuration unset.
 */
package com.samsung.android.game.gos.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.game.GameManagerHost;
import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DataUpdaterTest {

    @Test
    public void droppedFeaturesReturnToTheirDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        GlobalDAO global = GlobalDAO.getInstance();
        // -1L has every bit set, so all features count as available.
        global.setAvailableFeatureFlag(-1L);
        global.setMode(1);
        // dfs (bit 1) is on by default, wifi_qos (bit 59) off
        global.setEnabledFeatureFlag((global.getDefaultFeatureFlag() & ~2L) | (1L << 59));
        global.setLauncherModePolicy("{\"default_mode\":0}");
        // -1 differs from the policy's default_mode of 0, so reading 0 after the call shows
        // launcher_mode was restored.
        global.setLauncherMode(-1);
        PackageDAO.getInstance().updateOrAddPkgData(new PkgData("updater.game", "game", 0), true);
        // Clearing the configuration lets the assertNotNull below show that the restore wrote it
        // again.
        GameManagerHost.setPackageConfiguration("updater.game", null);

        assertTrue(DataUpdater.restoreFeatureSettingsToDefault(context,
                new String[]{"dfs", "wifi_qos", "launcher_mode"}));

        assertTrue(global.isEnabledFeatureFlag(2L));
        assertFalse(global.isEnabledFeatureFlag(1L << 59));
        assertEquals(0, global.getLauncherMode());
        assertNotNull(GameManagerHost.getPackageConfiguration("updater.game"));

        // Cleared again, so the assertNull shows the failed call did not rewrite it.
        GameManagerHost.setPackageConfiguration("updater.game", null);
        assertFalse(DataUpdater.restoreFeatureSettingsToDefault(context, new String[]{"no_such_feature"}));
        assertNull(GameManagerHost.getPackageConfiguration("updater.game"));
    }
}
