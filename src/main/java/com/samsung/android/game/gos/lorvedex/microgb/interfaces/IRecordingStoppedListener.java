package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

/**
 * A single no-argument callback. The implementer receives only the signal.
 */
public interface IRecordingStoppedListener {
    /**
     * Called when the recording have been stopped
     */
    void recordingStopped();
}
