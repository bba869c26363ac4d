package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

import java.util.ArrayList;

/**
 * An interface which defines callbacks for an async task
 */
public interface MemUsageLoadedListener {
    /**
     * Called after mem data loaded with all memory information
     *
     * @param totalMem memory size
     * @param freeMem  free memory size
     * @param cached   memory usage as cached
     * @param buffers  memory usage as buffers
     * @param memTs    time stamps of the entries
     */
    void memUsageLoaded(ArrayList<Integer> totalMem, ArrayList<Integer> freeMem,
                        ArrayList<Integer> cached, ArrayList<Integer> buffers,
                        final ArrayList<Long> memTs, final ArrayList<Long> memTsRel);

    /**
     * Called after memory data calculated
     *
     * @param memLoadMax   max mem value
     * @param deltaMaxLoad delta with max mem load deviation
     */
    void memMedianLoaded(int memLoadMax, float deltaMaxLoad);
}
