/*
 * Declares a callback for features that react when Wi-Fi connects.
 */
package com.samsung.android.game.gos.feature;

public interface NetworkEventInterface extends CommonInterface {
	void onWifiConnected();
}
