/*
 * Checks that ReportDAO stores reports under a tag with time-based ids kept unique within one
 * millisecond, joins a session summary onto the report with the matching id, and clears
 * everything.
 */
package com.samsung.android.game.gos.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.IntegratedReportData;
import com.samsung.android.game.gos.data.ReportData;
import com.samsung.android.game.gos.data.model.ReportRO;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The DAO package is instrumented so that its clock reads Robolectric's paused clock, which
// stands still: both reports below are made in the same millisecond.
@Config(application = App.class, instrumentedPackages = "com.samsung.android.game.gos.data.dao")
public class ReportDAOTest {

    @Test
    public void reportsJoinSummariesKeepSameMillisecondAndClear() {
        ReportDAO dao = ReportDAO.getInstance();
        assertTrue(dao.addReportData("tag.report.dao", "usage"));
        assertTrue(dao.addReportData("tag.report.dao", "usage2"));
        // Reports come back in id order: the second report made in the same millisecond gets the
        // first id plus 1.
        List<ReportData> reports = dao.getCombinationReportData("tag.report.dao");
        assertEquals(2, reports.size());
        long t = reports.get(0).getId();
        assertEquals(t + 1, reports.get(1).getId());
        assertEquals("usage2", reports.get(1).getMsg());

        // Adding a summary under id t does not add a report; the report with that id is returned
        // joined, as an IntegratedReportData carrying both messages.
        assertTrue(dao.addGameSessionSummaryReportData(t, "summary"));
        reports = dao.getCombinationReportData("tag.report.dao");
        assertEquals(2, reports.size());
        IntegratedReportData joined = (IntegratedReportData) reports.get(0);
        assertEquals(t, joined.getId());
        assertEquals("usage", joined.getMsg());
        assertEquals("summary", joined.getSessionSummaryMsg());

        long stored;
        // Counts the stored rows straight from Realm so removeAll can be checked to report every
        // deleted row.
        try (Realm realm = Realm.getDefaultInstance()) {
            stored = realm.where(ReportRO.class).count();
        }
        assertEquals(stored, dao.removeAll());
        assertTrue(dao.getCombinationReportData("tag.report.dao").isEmpty());
    }
}
