/*
 * A report source that claims mask flags and a listener, then starts or stops watching.
 */
package com.samsung.android.game.gos.feature.externalsdk;

interface IReportStrategy {
    boolean isAvailable();
    long setListener(long longMask, IExternalSdkListener listener);
    boolean startWatching();
    boolean stopWatching();
}
