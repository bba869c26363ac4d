package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

/**
 * Implementers get no data, only the completion signal.
 */
public interface NewCpuUsageWriterListener {
    /**
     * Called when the cpu usage has been successfully written
     */
    void cpuUsageWritten();
}
