package com.samsung.android.game.gos.feature.ipm.updater;

/**
 * HTTP status of a download (-1 when none was received) and its body, null when not read.
 */
public class DownloadResult {
    public final int responseCode;
    public final String json;

    public DownloadResult(int responseCode, String json) {
        this.responseCode = responseCode;
        this.json = json;
    }
}
