package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.SortedMap;

/**
 * An interface which defines callbacks for async tasks for fps
 */
public interface FPSLoadedListener {
    /**
     * Called when fps data is loaded
     *
     * @param fps       list of fps values
     * @param frameTs   list of frame timestamp values (in nsec)
     * @param frameT    list of frame delta times (in nsec)
     * @param tsRelList list of relative timestamp values (in msec)
     */
    void fpsLoaded(final ArrayList<Integer> fps, final ArrayList<Long> frameTs,
                   final ArrayList<Long> frameT, final ArrayList<Long> tsRelList,
                   final ArrayList<Long> deltaTList);


    /**
     * Called after fps values computed, with the computed values
     * @param median the median for fps values
     * @param trMedian the median for relative timestamp values
     * @param medians the median with associated timestamps
     * @param frequency the histogram for frequency values associated for fps values
     */
    void fpsMedianAndDeviation(final int median, final int trMedian,
                               final HashMap<Integer, Double> medians,
                               final SortedMap<Integer, Integer> frequency);
}
