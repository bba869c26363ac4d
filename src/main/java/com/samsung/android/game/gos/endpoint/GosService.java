package com.samsung.android.game.gos.endpoint;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.DataManager;

public class GosService extends Service {
    private static final String LOG_TAG = "GOS:GosService";

    private final IGosService.Stub mBinder = new IGosService.Stub() {
        @Override
        public String requestWithJson(String command, String jsonParameter) {
            return MethodsForJsonCommand.respondWithJson(command, jsonParameter);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "onCreate()");

        DataManager dm = DataManager.getInstance();
        dm.initDatabase();
        dm.syncPackageList();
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
        return pkgNames[0];
    }
}
