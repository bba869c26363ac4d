/*
 * Answers a registered client's request for the current battery and thermal state as JSON, using
 * the same permission gate and denial string as RinglogInterface.
 */
package com.samsung.android.game.gos.gpp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.util.Log;

import com.samsung.android.game.gos.endpoint.GosService;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemStatusUtil {
    private static final String LOG_TAG = "GOS:SystemStatusUtil";

    /**
     * @return the battery and thermal state for a registered client
     */
    public static String getSystemStatusJSON(Context context, String json) {
        // The json argument is only logged and does not change what is returned.
        Log.d(LOG_TAG, "getSystemStatusJSON(), json: " + json);
        if (!RinglogPermissionHandler.isAllowed(GosService.getCallerPkgName())) {
            return RinglogInterface.RESPONSE_PERMISSION_DENIED;
        }

        int batteryLevel = -1;
        int batteryTemperature = -1;
        int plugged = -1;
        // Registering a null receiver only returns the last sticky battery broadcast without
        // registering anything; null means no broadcast is available yet.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null) {
            // -1 remains for any missing extra. Battery temperature is in tenths of a degree
            // Celsius, for example 305 for 30.5 °C, and plugged is 0 on battery power.
            batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            batteryTemperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        JSONObject ret = new JSONObject();
        // A JSONException keeps the keys already written, so a partial object can still carry
        // successful true.
        try {
            ret.put("successful", true);
            ret.put("time_ms", System.currentTimeMillis());
            ret.put("battery_level", batteryLevel);
            ret.put("battery_temperature", batteryTemperature);
            ret.put("plugged", plugged);
            // getCurrentThermalStatus is an Android 10 (API 29) API; its integer is written
            // without conversion.
            ret.put("thermal_status", powerManager.getCurrentThermalStatus());
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }
        return ret.toString();
    }
}
