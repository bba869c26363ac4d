/*
 * Receives integer key/value pairs for results and for SIOP level changes.
 */
package com.samsung.android.game.gos.feature.externalsdk;

public interface IExternalSdkListener {
    public void onResult(int key, int value);
    public void onSiopLevelChanged(int key, int value);
}
