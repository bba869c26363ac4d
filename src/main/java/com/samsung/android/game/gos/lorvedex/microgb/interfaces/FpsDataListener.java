package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

/**
 * Receives each FPS value as a plain int, one per call.
 */
public interface FpsDataListener {
    /**
     * An interface for listening to callbacks for the FPS data
     */
    void fpsUpdated(int fpsData);
}
