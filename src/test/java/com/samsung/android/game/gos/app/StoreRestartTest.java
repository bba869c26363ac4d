/*
 * Checks that rows written through the report, custom-config and custom-game-setting DAOs can
 * still be read after App.onCreate runs a second time. It also checks that updating a stored
 * setting replaces that setting in its config instead of adding a second row.
 */
package com.samsung.android.game.gos.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.samsung.android.game.gos.data.ReportData;
import com.samsung.android.game.gos.data.dao.CustomConfigDAO;
import com.samsung.android.game.gos.data.dao.CustomGameSettingDAO;
import com.samsung.android.game.gos.data.dao.ReportDAO;
import com.samsung.android.game.gos.data.model.CustomGameSettingRO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class StoreRestartTest {

    @Test
    public void rowsSurviveRestart() {
        Application app = RuntimeEnvironment.getApplication();
        CustomGameSettingDAO settings = CustomGameSettingDAO.getInstance();
        // Each write must report success; otherwise the reads after the restart would prove
        // nothing.
        assertTrue(ReportDAO.getInstance().addReportData("t", "m"));
        int id = CustomConfigDAO.getInstance().addCustomConfig("m", 75, 30f, 1, 2, 0, false);
        assertTrue(settings.addPkgToCustomConfig(id, "p"));
        // A non-empty default.realm file shows the rows reached disk before the restart.
        assertTrue(app.getFileStreamPath("default.realm").length() > 0);

        ((App) app).onCreate();

        List<ReportData> reports = ReportDAO.getInstance().getCombinationReportData("t");
        assertEquals(1, reports.size());
        assertEquals("m", reports.get(0).getMsg());
        CustomGameSettingRO setting = settings.getCustomGameSetting(id, "p");
        // 75 is the dss value passed to addCustomConfig above.
        assertEquals(75f, setting.getDss(), 0f);
        setting.setDss(50);
        assertTrue(settings.addOrUpdateCustomGameSetting(setting));
        List<CustomGameSettingRO> list = CustomConfigDAO.getInstance().getCustomConfig(id).getCustomGameSettings();
        // A single entry holding 50 shows the update replaced the setting instead of appending
        // one.
        assertEquals(1, list.size());
        assertEquals(50f, list.get(0).getDss(), 0f);
    }
}
