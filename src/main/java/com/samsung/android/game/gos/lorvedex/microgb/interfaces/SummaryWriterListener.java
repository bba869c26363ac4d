package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.ExternalSummary;
import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.Summary;

/**
 * An interface which defines callbacks for the SummaryWriter async task
 */
public interface SummaryWriterListener {
    /**
     * This callback is called whenever the summary has been successfully written
     *
     * @param jsFolder jason folder path
     * @param jsFile   jason file name
     */
    void summaryWritten(String jsFolder, String jsFile, Summary summ, float fpsNormalizedTo60);

    /**
     * This callback is called whenever the external summary has been successfully written
     *
     * @param externalSummary external summary data
     */
    void externalSummaryWritten(ExternalSummary externalSummary);
}
