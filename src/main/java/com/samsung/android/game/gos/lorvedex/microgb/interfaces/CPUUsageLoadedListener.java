/*
 * Callbacks for CPU usage loading: one delivers a CpuUsageData object, while the other three carry
 * no data.
 */
package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.CpuUsageData;

public interface CPUUsageLoadedListener {
    void cpuUsageLoaded(CpuUsageData cpuUsageData);

    void cpuMedianLoaded();

    void cpuCoresUsageLoaded();

    void cpuRelativeTSLoaded();
}
