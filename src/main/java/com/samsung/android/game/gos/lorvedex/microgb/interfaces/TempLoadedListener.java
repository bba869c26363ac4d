package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

import java.util.ArrayList;

/**
 * Besides the two averages, temperature samples and their timestamps are passed as lists.
 */
public interface TempLoadedListener {
    /**
     * Called after temperature data loaded. Includes both AP and SOC temperature values
     *
     * @param avgAPTemp average ap temperature value
     * @param avgSurfTemp average surface temperature value
     */
    void tempLoaded(float avgAPTemp, float avgSurfTemp, ArrayList<Float> temperatures, ArrayList<Long> timeStamp);
}
