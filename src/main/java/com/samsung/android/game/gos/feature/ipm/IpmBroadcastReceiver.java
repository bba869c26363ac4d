/*
 * Contract for receivers that can be registered and later unregistered.
 */
package com.samsung.android.game.gos.feature.ipm;

public interface IpmBroadcastReceiver {

  void register();

  void unregister();
}
