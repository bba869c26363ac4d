/*
 * One shared instance that fetches a system service's binder by name from the platform service
 * manager.
 */
package com.samsung.android.game.gos.selibrary;

import android.os.IBinder;
import android.os.ServiceManager;

public class SeServiceManager {

    private static final SeServiceManager sInstance = new SeServiceManager();

    public static SeServiceManager getInstance() {
        return sInstance;
    }

    public IBinder getService(String name) {
        return ServiceManager.getService(name);
    }
}
