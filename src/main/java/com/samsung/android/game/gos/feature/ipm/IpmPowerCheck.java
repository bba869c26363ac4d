/*
 * Tells whether the device is plugged into a power source by reading the sticky battery-status
 * broadcast.
 */
package com.samsung.android.game.gos.feature.ipm;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class IpmPowerCheck {

  private Context mCtx;

  public IpmPowerCheck(Context context) {
    mCtx = context;
  }

  public boolean isCharging() {
    IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    // A null receiver registers nothing and just returns the last sticky ACTION_BATTERY_CHANGED
    // intent.
    Intent batteryStatus = mCtx.registerReceiver(null, ifilter);

    int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

    // 0 means the device runs on battery
    return chargePlug != 0;
  }
}
