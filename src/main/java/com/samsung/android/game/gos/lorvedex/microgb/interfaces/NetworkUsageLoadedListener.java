/*
 * Callback that receives received and sent byte counts as longs.
 */
package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

public interface NetworkUsageLoadedListener {
    void networkUsageLoaded(long receivedBytes, long sentBytes);
}
