package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

import java.util.ArrayList;

/**
 * An interface which defines callbacks for an async task
 */
public interface GPUUsageLoadedListener {
    /**
     * Called after gpu data loaded with gpu usage information
     *
     * @param gpuUsageValues  usage
     * @param gpuTimeStamps   time stamps of the entries
     */
    void gpuUsageLoaded(ArrayList<Float> gpuUsageValues, final ArrayList<Long> gpuTimeStamps);

    /**
     * This overload adds frequency and core id lists. Implementers must supply both gpuUsageLoaded
     * overloads.
     */
    void gpuUsageLoaded(ArrayList<Float> gpuUsageValues, ArrayList<Float> gpuFreq, ArrayList<Integer> coreId, final ArrayList<Long> gpuTimeStamps);

    /**
     * Called after gpu mediand and deviation calculated
     *
     * @param median    gpu load median value
     * @param deviation delta with max gpu load deviation
     */
    void gpuMedianLoaded(float median, float deviation);

    /**
     * Relative timestamps come separately from the absolute ones passed to gpuUsageLoaded.
     */
    void gpuRelativeTSLoaded(ArrayList<Long> ts);
}
