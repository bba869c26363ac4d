package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

import java.util.ArrayList;

/**
 * Timestamps and levels arrive as two separate lists in one callback.
 */
public interface SiopLevelLoadedListener {
    /**
     * Called after SIOP level loaded with values.
     *
     * @param timestamps    siop level timestamps
     * @param levels        siop level values
     */
    void siopLevelLoaded(ArrayList<Long> timestamps, ArrayList<Integer> levels);
}
