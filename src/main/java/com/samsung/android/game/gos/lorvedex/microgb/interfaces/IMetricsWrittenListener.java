package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

public interface IMetricsWrittenListener {
    /**
     * Called when the metrics file have been successfully written
     */
    void metricsWritten();

    /**
     * This overload also passes the log info file path and player JS code.
     */
    void metricsWritten(String logInfoFilePath, String playerJSCode);
}
