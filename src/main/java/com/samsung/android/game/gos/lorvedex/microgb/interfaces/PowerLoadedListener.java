package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

/**
 * Power arrives as one computed double, not as a series.
 */
public interface PowerLoadedListener {
    /**
     * Called after power data loaded
     *
     * @param power computed power usage value
     */
    void powerUsageLoaded(double power);
}
