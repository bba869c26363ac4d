package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.LogInfo;
import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.Summary;

/**
 * An interface which defines callbacks for the SummaryReader async task
 */
public interface SummaryReaderListener {
    /**
     * This callback is called whenever the summary has been loaded
     *
     * @param logInfo the log info of the summary
     * @param sum where the summary has been loaded from the file
     */
    void summaryLoaded(LogInfo logInfo, Summary sum);
}
