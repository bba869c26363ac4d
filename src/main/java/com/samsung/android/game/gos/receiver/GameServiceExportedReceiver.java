/*
 * Handles a broadcast that asks for a report entry to be stored. The receiver first checks the
 * action and the device manufacturer. It then passes the report tag and message to the ReportDAO
 * singleton. If the sender named a package and class, it broadcasts a REPORT_RESPONSE_ACTION
 * intent back to that component, carrying whether the entry was added and any request_code it was
 * sent.
 */
package com.samsung.android.game.gos.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.samsung.android.game.gos.data.dao.ReportDAO;

public class GameServiceExportedReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "GOS:ExportedReceiver";

    private static final String REPORT_ACTION = "com.samsung.android.game.gos.intent.action.REPORT";
    private static final String REPORT_RESPONSE_ACTION = "com.samsung.android.game.gos.intent.action.REPORT_RESPONSE";

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(LOG_TAG, "action : " + action);

        // The action is logged before this check. Returning here keeps a null string out of the
        // switch below, where it would throw a NullPointerException.
        if (action == null) {
            return;
        }

        // The comparison ignores case, so "Samsung" and "SAMSUNG" both pass. On any other
        // manufacturer the broadcast is dropped, with no storage and no reply.
        if (!Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            Log.e(LOG_TAG, "manufacturer is not matched.");
            return;
        }

        switch (action) {
            case REPORT_ACTION: {
                Log.d(LOG_TAG, "get reports by broadcast receiver");

                String reportTag = intent.getStringExtra("report_tag");
                Log.d(LOG_TAG, "requested report tag: " + reportTag);

                String reportMsg = intent.getStringExtra("report_msg");
                Log.d(LOG_TAG, "requested report msg: " + reportMsg);

                // Both extras must be present. If either is missing, processing stops with no
                // reply, even when a target component was given.
                if (reportTag == null || reportMsg == null) {
                    break;
                }
                // The outcome of storing the entry becomes the "successful" extra in the reply.
                boolean isAdded = ReportDAO.getInstance().addReportData(reportTag, reportMsg);

                String componentPkgName = intent.getStringExtra("component_pkg_name");
                Log.d(LOG_TAG, "requesting componentPkgName: " + componentPkgName);

                String componentClsName = intent.getStringExtra("component_cls_name");
                Log.d(LOG_TAG, "requesting componentPkgName: " + componentClsName);

                // This value is only echoed back, so the caller can match the reply to its
                // request.
                String requestCode = intent.getStringExtra("request_code");

                // A reply is only sent when the caller named a target component
                if (componentPkgName == null || componentClsName == null) {
                    break;
                }

                Intent resultIntent = new Intent();

                // Setting an explicit component sends the reply to that single receiver instead of
                // to every receiver matching the action.
                resultIntent.setComponent(new ComponentName(componentPkgName, componentClsName));
                resultIntent.setAction(REPORT_RESPONSE_ACTION);
                resultIntent.putExtra("successful", isAdded);

                // If no code was sent, the reply carries only the "successful" flag.
                if (requestCode != null) {
                    resultIntent.putExtra("request_code", requestCode);
                }

                context.sendBroadcast(resultIntent);
                break;
            }
            // Any other action is only logged, and no reply is sent.
            default:
                Log.e(LOG_TAG, "unexpected action. " + action);
        }
    }
}
