/*
 * Serves JSON command requests over Binder and turns changes in uid importance into foreground
 * resume and pause events. onCreate sets up the database, syncs the package list and registers
 * both listeners before it subscribes to importance changes, and onDestroy unsubscribes.
 * mUidImportance holds the last importance of each uid, so a callback can tell what changed.
 */
package com.samsung.android.game.gos.endpoint;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseIntArray;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.controller.ForegroundAppReactor;
import com.samsung.android.game.gos.controller.GmsGlobalPackageDataSetter;
import com.samsung.android.game.gos.data.DataManager;

public class GosService extends Service {
    private static final String LOG_TAG = "GOS:GosService";

    private final IGosService.Stub mBinder = new IGosService.Stub() {
        @Override
        public String requestWithJson(String command, String jsonParameter) {
            // Runs on a binder thread, and the returned string goes back to the caller unchanged.
            return MethodsForJsonCommand.respondWithJson(command, jsonParameter);
        }
    };

    // the last importance reported per uid; a missing uid counts as gone
    private final SparseIntArray mUidImportance = new SparseIntArray();

    private final ActivityManager.OnUidImportanceListener mUidImportanceListener =
            new ActivityManager.OnUidImportanceListener() {
        @Override
        public void onUidImportance(int uid, int importance) {
            // A uid not seen before counts as gone, so the first foreground report for it is
            // treated as a fresh create.
            int previous = mUidImportance.get(uid, RunningAppProcessInfo.IMPORTANCE_GONE);
            mUidImportance.put(uid, importance);

            // Several packages can share a uid, and each of them gets the same event.
            String[] pkgNames = getPackageManager().getPackagesForUid(uid);
            if (pkgNames == null) {
                return;
            }
            for (String pkgName : pkgNames) {
                // For example, gone then foreground gives onResume with isCreate true, and
                // foreground then anything else gives onPause. All other changes are ignored.
                if (importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    ForegroundAppReactor.getInstance(GosService.this).onResume(GosService.this, pkgName,
                            previous == RunningAppProcessInfo.IMPORTANCE_GONE);
                } else if (previous == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    ForegroundAppReactor.getInstance(GosService.this).onPause(GosService.this, pkgName);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "onCreate()");

        DataManager dm = DataManager.getInstance();
        dm.initDatabase();
        dm.syncPackageList();
        // the reactor reads the package sets when it is made, so after the sync
        dm.registerDbChangedListener("ForegroundAppReactor", ForegroundAppReactor.getInstance(this));
        dm.registerModeChangedListener("GmsGlobalPackageDataSetter", GmsGlobalPackageDataSetter.getInstance(this));
        // Subscribed last so that no importance event reaches the reactor before the database and
        // its listeners are ready. Foreground importance is passed as the cutpoint.
        getSystemService(ActivityManager.class).addOnUidImportanceListener(mUidImportanceListener,
                RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "onDestroy()");
        // Unsubscribed before super.onDestroy so that no callback arrives while the service is
        // being torn down.
        getSystemService(ActivityManager.class).removeOnUidImportanceListener(mUidImportanceListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(LOG_TAG, "onBind()");
        return mBinder;
    }

    /**
     * @return the first package of the binder caller's uid, or null when it has none
     */
    public static String getCallerPkgName() {
        String[] pkgNames = App.get().getPackageManager().getPackagesForUid(Binder.getCallingUid());
        if (pkgNames == null || pkgNames.length == 0) {
            return null;
        }
        // When several packages share the uid, only the first one is returned.
        return pkgNames[0];
    }
}
