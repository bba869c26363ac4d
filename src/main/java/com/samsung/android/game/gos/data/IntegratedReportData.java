/*
 * A report of fixed type "user_usage" that carries a session summary message alongside the report
 * message.
 */
package com.samsung.android.game.gos.data;

public class IntegratedReportData extends ReportData {
    private String mSessionSummaryMsg;

    public IntegratedReportData(long id, String reportMsg, String sessionSummaryMsg) {
        super(id, "user_usage", reportMsg);
        mSessionSummaryMsg = sessionSummaryMsg;
    }

    public String getSessionSummaryMsg() {
        return mSessionSummaryMsg;
    }

    @Override
    public int getSize() {
        // Sums the byte lengths of both messages in the platform default charset and skips nulls;
        // for example, ASCII "ab" and "cde" give 5.
        int size = 0;
        if (super.getMsg() != null) {
            size += super.getMsg().getBytes().length;
        }
        if (mSessionSummaryMsg != null) {
            size += mSessionSummaryMsg.getBytes().length;
        }
        return size;
    }
}
