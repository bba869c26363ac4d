/*
 * Builds a fixed list of two receivers from one context and registers or unregisters all of them
 * together, in the order they were added.
 */
package com.samsung.android.game.gos.feature.ipm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class IpmBroadcastReceiverManager {

  private Context mCtx;
  private List<IpmBroadcastReceiver> mReceiversList = new ArrayList<>();

  public IpmBroadcastReceiverManager(Context context) {
    this.mCtx = context;

    mReceiversList.clear();
    mReceiversList.add(new SSRMMonitorHandler(mCtx));
    mReceiversList.add(new IpmPowerMonitor(mCtx));
  }

  public void registerReceivers() {
    // With a null context, both registering and unregistering do nothing.
    if (mCtx != null) {
      for (IpmBroadcastReceiver receiver : mReceiversList) {
        receiver.register();
      }
    }
  }

  public void unregisterReceivers() {
    if (mCtx != null) {
      for (IpmBroadcastReceiver receiver : mReceiversList) {
        receiver.unregister();
      }
    }
  }
}
