/*
 * Exercises the custom-mode DAOs: id assignment, the per-mode copy of settings each package gets,
 * and the cleanup when a package or a mode is removed. Each mode keeps an initial setting under
 * the name "*init" that is copied into every package added to it.
 */
package com.samsung.android.game.gos.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.model.CustomConfigRO;
import com.samsung.android.game.gos.data.model.CustomGameSettingRO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CustomGameSettingDAOTest {
    private final CustomConfigDAO configs = CustomConfigDAO.getInstance();
    private final CustomGameSettingDAO settings = CustomGameSettingDAO.getInstance();

    @Test
    public void customModesGetNextIdsAndOwnCopiesOfInit() {
        // The arguments after the name set the mode's DSS, CPU-related levels and launcher-mode
        // choice; modeB's 60, its CPU level 2 and its true flag reappear in the copied setting
        // below.
        int a = configs.addCustomConfig("modeA", 80, 40f, 1, 1, 0, false);
        int b = configs.addCustomConfig("modeB", 60, 30f, 2, 2, 1, true);
        assertEquals(a + 1, b);
        assertTrue(configs.removeCustomMode(a));
        // After removing a, the next id is b + 1, so removing a mode does not hand out a freed id
        // again.
        assertEquals(b + 1, configs.addCustomConfig("modeC", 70, 50f, 0, 0, 0, false));

        // Adding a package to all modes gives it its own setting in each one, filled from that
        // mode's initial values: 60 for modeB and 70 for modeC.
        settings.addPkgToAllCustomConfig("game.modes");
        CustomGameSettingRO inB = settings.getCustomGameSetting(b, "game.modes");
        CustomGameSettingRO inC = settings.getCustomGameSetting(b + 1, "game.modes");
        assertEquals(b, inB.getCustomConfigId());
        assertEquals(60f, inB.getDss(), 0f);
        assertEquals(2, inB.getCpuLevel());
        assertTrue(inB.isUsingCustomLauncherMode());
        assertEquals(70f, inC.getDss(), 0f);
        assertEquals("*init", configs.getCustomConfig(b).getInitialCustomGameSetting().getPkgName());
        // The map of a mode's settings is keyed by package and holds only real packages, not the
        // "*init" entry.
        assertEquals(Collections.singleton("game.modes"), settings.getCustomGameSettings(b).keySet());
    }

    @Test
    public void deletesUnlinkEverywhere() {
        int id = configs.addCustomConfig("modeD", 90, 60f, 0, 0, 0, false);
        settings.addPkgToAllCustomConfig("game.gone");
        assertTrue(settings.addPkgToCustomConfig(id, "game.kept"));

        // Removing a package's setting removes it from every mode, not just one.
        settings.removeCustomGameSetting("game.gone");
        assertTrue(settings.getCustomGameSetting("game.gone").isEmpty());
        for (CustomConfigRO config : configs.getAllCustomConfigs()) {
            for (CustomGameSettingRO setting : config.getCustomGameSettings()) {
                assertTrue(!"game.gone".equals(setting.getPkgName()));
            }
        }
        // Only game.kept is left in the mode once game.gone is removed.
        assertEquals(1, configs.getCustomConfig(id).getCustomGameSettings().size());

        // Removing a mode also removes the settings it held, so game.kept, which was only in that
        // mode, has none left.
        assertTrue(configs.removeCustomMode(id));
        assertNull(configs.getCustomConfig(id));
        assertTrue(settings.getCustomGameSetting("game.kept").isEmpty());
    }

    @Test
    public void newGameInCustomModeKeepsItsAddedTime() {
        int id = configs.addCustomConfig("modeE", 70, 50f, 0, 0, 0, false);
        // With the custom mode (4) active, a package added with ADD_PKG_DATA joins the current
        // custom mode, taking its DSS of 70, and gets a non-zero added time.
        GlobalDAO.getInstance().setMode(4);
        GlobalDAO.getInstance().setLastSetCustomModeId(id);
        PackageDAO.getInstance().updateOrAddPkgDataList(Collections.singletonList(new PkgData("game.added", "game", 0)),
                Collections.singletonList(true), PackageDAO.TimeStampOpt.ADD_PKG_DATA);
        assertEquals(70f, settings.getCustomGameSetting(id, "game.added").getDss(), 0f);
        assertNotEquals(0, PackageDAO.getInstance().getPackageRO("game.added").getPkgAddedTime());
    }
}
