package com.samsung.android.net;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the vendor framework's network-policy service interface (background speed
 * limits), which Android lacks. One process-wide object records which speed limits are on.
 */
public class INetworkPolicyManager {
    private static final INetworkPolicyManager sInstance = new INetworkPolicyManager();

    private final Set<Integer> mSpeedsOn = new HashSet<>();

    public static class Stub {
        /**
         * null for a null binder, else the one process-wide object; the binder is not queried.
         */
        public static INetworkPolicyManager asInterface(IBinder b) {
            return b == null ? null : sInstance;
        }
    }

    public synchronized void limitBgTotalSpeed(int speed, boolean on) throws RemoteException {
        if (on) {
            mSpeedsOn.add(speed);
        } else {
            mSpeedsOn.remove(speed);
        }
    }

    /**
     * A copy of the speed limits that are on.
     */
    public synchronized Set<Integer> getSpeedsOn() {
        return new HashSet<>(mSpeedsOn);
    }
}
