/*
 * Checks that per-mode DSS and DFS values in package data override the global per-mode arrays, and
 * which DSS the feature writes into a config for the current mode. setUp stores fresh global
 * arrays in the shared GlobalDAO. pkg varies only the per-mode arrays, the resolution mode and the
 * custom DSS. dssFor sets the global mode before building a config.
 */
package com.samsung.android.game.gos.feature.dss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.samsung.android.game.SemPackageConfiguration;
import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.feature.dfs.DfsFeature;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DssFeatureTest {

    @Before
    public void setUp() {
        GlobalDAO.getInstance().setEachModeDss(new float[]{100, 75, 50, 40});
        GlobalDAO.getInstance().setEachModeDfs(new float[]{60, 60, 60, 30});
    }

    /**
     * Only the two per-mode arrays, the resolution mode and the custom DSS change between calls;
     * every other constructor argument is the same for each package built here.
     */
    private static PkgData pkg(float[] eachModeDss, float[] eachModeDfs, int resolutionMode, float customDss) {
        return new PkgData("dss.pkg", "game", "N/A", 0, "game", 2, eachModeDss, eachModeDfs, resolutionMode,
                customDss, 60, 0, 0, null, 0, 0, 0, -1000, -1000, 0, null, null, null, -1000, null, 1, false);
    }

    private static float dssFor(int mode, PkgData pkgData) {
        GlobalDAO.getInstance().setMode(mode);
        return DssFeature.getInstance().getUpdatedConfig(pkgData, new SemPackageConfiguration(), new JSONObject())
                .getDss();
    }

    @Test
    public void packageValuesWinPerModeAndTheMergedArrayIsNew() {
        PkgData pkgData = pkg(new float[]{-1, 30, -1, 0}, new float[]{-1, 45, -1, -1}, 1, 30);

        float[] mergedDss = DssFeature.getMergedEachModeDss(pkgData);
        // A negative entry falls back to the global one: {-1, 30, -1, 0} over {100, 75, 50, 40}
        // gives {100, 30, 50, 0}, so 0 counts as a set value.
        assertArrayEquals(new float[]{100, 30, 50, 0}, mergedDss, 0f);
        assertEquals(30f, DssFeature.getDefaultDss(pkgData), 0f);
        assertArrayEquals(new float[]{60, 45, 60, 30}, DfsFeature.getMergedEachModeDfs(pkgData), 0f);
        assertEquals(45f, DfsFeature.getDefaultDfs(pkgData), 0f);
        assertArrayEquals(new float[]{100, 75, 50, 40},
                DssFeature.getMergedEachModeDss(new PkgData("dss.plain", "game", 0)), 0f);

        // Writes into the returned arrays must not reach the package's arrays or the global array,
        // so each merge has to hand back a new array.
        mergedDss[0] = 1;
        DfsFeature.getMergedEachModeDfs(pkgData)[1] = 1;
        assertEquals(-1f, pkgData.getEachModeDss()[0], 0f);
        assertEquals(45f, pkgData.getEachModeDfs()[1], 0f);
        assertEquals(100f, GlobalDAO.getInstance().getEachModeDss()[0], 0f);
    }

    @Test
    public void dssFollowsTheModeAndNegativeValuesAreNotSet() {
        float[] eachMode = {-1, -1, 20, -1};
        // Mode 4 with resolution mode 4 takes the custom 55; resolution mode 2 under mode 4, or
        // global mode 2 itself, takes the entry 20 at index 2.
        assertEquals(55f, dssFor(4, pkg(eachMode, null, 4, 55)), 0f);
        assertEquals(20f, dssFor(4, pkg(eachMode, null, 2, 55)), 0f);
        assertEquals(20f, dssFor(2, pkg(eachMode, null, 1, 55)), 0f);
        // A negative custom DSS is not written, so the config's DSS stays 0.
        assertEquals(0f, dssFor(4, pkg(eachMode, null, 4, -1)), 0f);
        // setUp does not reset the mode, so it is put back to 1 here.
        GlobalDAO.getInstance().setMode(1);
    }
}
