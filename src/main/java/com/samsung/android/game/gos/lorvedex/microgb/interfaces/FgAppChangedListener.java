package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

/**
 * An interface which defines a listener for app change events
 */
public interface FgAppChangedListener {
    /**
     * Called when the app is in foreground (either starts in fg
     * or was put to fg).
     */
    void profiledAppInFg();

    /**
     * Called when the app is in background.
     */
    void profiledAppInBg();
}
