/*
 * Checks whether the app holds every permission named in the launching intent, requests any
 * missing ones at runtime, logs the outcome and then closes its own task. onCreate stores the
 * list, onResume checks it and requests permissions, and onRequestPermissionsResult ends the task
 * once the user answers.
 */
package com.samsung.android.game.gos.util;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Bundle;

import base.BaseActivity;

import java.util.List;

@TargetApi(23)
public class PermissionActivity extends BaseActivity {

    private static final String TAG = "PermissionActivity";
    /**
     * The result callback matches on this code; other codes skip logging but still finish the
     * task.
     */
    private static final int REQUEST_CODE = 12;

    public final static String EXTRA_PERMISSIONS = "permissions";

    /**
     * Stays null when the extra is absent, so onResume finishes without requesting anything.
     */
    private List<String> permissions;

    /**
     * Stops at the first denied permission; an empty list yields true, so nothing is requested.
     */
    private boolean hasAllPermissions() {
        boolean allGranted = true;

        PackageManager pm = getPackageManager();
        for (String permission : permissions) {
            int perm = pm.checkPermission(permission, "com.samsung.android.game.gos");
            if (perm == PackageManager.PERMISSION_DENIED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(TAG, "onCreate()");
        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            permissions = bundle.getStringArrayList(EXTRA_PERMISSIONS);
        } else {
            Logger.e(TAG, "'permissions' extra needed!");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d(TAG, "onRequestPermissionsResult()");

        switch (requestCode) {
            case REQUEST_CODE: {

                // Only the first result is inspected: with two permissions where just the first is
                // granted, this still logs both as granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < permissions.length; ++i) {
                        if (i > 0) {
                            sb.append(",");
                        }
                        sb.append(permissions[i]);
                    }
                    Logger.d(TAG, "permission granted: " + sb.toString());
                } else {
                    Logger.e(TAG, "permission NOT GRANTED");
                }
            }
        }
        finishAndRemoveTask();
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.d(TAG, "onCreate()");
        if (permissions != null) {
            if (!hasAllPermissions()) {
                requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
                // Returning keeps the activity open until the result callback finishes it.
                return;
            }
        }
        finishAndRemoveTask();
    }
}
