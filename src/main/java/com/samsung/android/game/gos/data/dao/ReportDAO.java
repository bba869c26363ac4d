package com.samsung.android.game.gos.data.dao;

import android.util.Log;

import com.samsung.android.game.gos.data.IntegratedReportData;
import com.samsung.android.game.gos.data.ReportData;
import com.samsung.android.game.gos.data.model.ReportRO;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Singleton DAO of the stored reports. A report's id is its creation time in milliseconds and
 * is its primary key.
 */
public class ReportDAO extends BasicDAO {
    private static final String LOG_TAG = "GOS:ReportDAO";

    private ReportDAO() {
    }

    public static ReportDAO getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Stores a report under the current time. When a report already holds that time, the next
     * free millisecond is used, so two reports in the same millisecond are both kept.
     */
    public boolean addReportData(String tag, String msg) {
        boolean result = false;
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                long id = System.currentTimeMillis();
                while (r.where(ReportRO.class).equalTo(ReportRO.FIELD_NAME_ID, id).findFirst() != null) {
                    id++;
                }
                ReportRO reportRO = new ReportRO(id);
                reportRO.setTag(tag);
                reportRO.setMsg(msg);
                r.copyToRealm(reportRO);
            });
            result = true;
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
        return result;
    }

    /**
     * Attaches a session summary to the report created at that time; a "user_usage" report is
     * created for it when there is none.
     */
    public boolean addGameSessionSummaryReportData(long created, String msg) {
        boolean result = false;
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                ReportRO reportRO = r.where(ReportRO.class).equalTo(ReportRO.FIELD_NAME_ID, created).findFirst();
                if (reportRO == null) {
                    ReportRO newReportRO = new ReportRO(created);
                    newReportRO.setTag("user_usage");
                    reportRO = r.copyToRealm(newReportRO);
                }
                reportRO.setLorveDexMsg(msg);
            });
            result = true;
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
        return result;
    }

    /**
     * Reports of the tag, oldest first. A report with a session summary comes as
     * IntegratedReportData. Never null: empty on error.
     */
    public List<ReportData> getCombinationReportData(String tag) {
        List<ReportData> result = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            List<ReportRO> reportROs = new ArrayList<>(
                    realm.where(ReportRO.class).equalTo(ReportRO.FIELD_NAME_TAG, tag).findAll());
            reportROs.sort(Comparator.comparingLong(ReportRO::getId));
            for (ReportRO reportRO : reportROs) {
                if (reportRO.getLorveDexMsg() != null) {
                    result.add(new IntegratedReportData(reportRO.getId(), reportRO.getMsg(), reportRO.getLorveDexMsg()));
                } else {
                    result.add(new ReportData(reportRO.getId(), reportRO.getTag(), reportRO.getMsg()));
                }
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
            result.clear();
        }
        return result;
    }

    /**
     * Deletes every report; returns how many were deleted, 0 on error.
     */
    public int removeAll() {
        int count = 0;
        try (Realm realm = Realm.getDefaultInstance()) {
            final int[] removed = {0};
            realm.executeTransaction(r -> {
                RealmResults<ReportRO> reportROs = r.where(ReportRO.class).findAll();
                removed[0] = reportROs.size();
                reportROs.deleteAllFromRealm();
            });
            count = removed[0];
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
        return count;
    }

    private static class SingletonHolder {
        private static final ReportDAO INSTANCE = new ReportDAO();
    }
}
