/*
 * Connectivity checks built on ConnectivityManager and NetworkInfo that return false whenever the
 * service or network info is unavailable. One check asks whether the active network is Wi-Fi, and
 * the other asks whether any of Wi-Fi, mobile or WiMAX is connected.
 */
package com.samsung.android.game.gos.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.samsung.android.game.gos.app.App;

public class NetworkUtil {
    private static final String LOG_TAG = "GOS:NetworkUtil";

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            Log.i(LOG_TAG, "Failed to get network info");
            return false;
        }

        // Looks only at the active network, so a connected Wi-Fi that is not active counts as
        // false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // A connected active network of another type, such as mobile, returns false.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.i(LOG_TAG, "WiFi is connected");
                return true;
            } else {
                Log.i(LOG_TAG, "WiFi is not connected");
                return false;
            }
        }

        return false;
    }

    public static boolean isNetworkConnected() {
        // Uses the App singleton's context, so this check needs no caller context.
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);

        if(cm == null) {
            Log.i(LOG_TAG, "Failed to get network info");
            return false;
        }

        // Each type is queried on its own, and any one connected returns true even if it is not
        // the active network.
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wimaxNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

        if((wifiNetwork != null && wifiNetwork.isConnected())
                || (mobileNetwork != null && mobileNetwork.isConnected())
                || (wimaxNetwork != null && wimaxNetwork.isConnected())) {
            Log.i(LOG_TAG, "Network is connected");
            return true;
        }

        Log.i(LOG_TAG, "Network is not connected");
        return false;
    }
}
