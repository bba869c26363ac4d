package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.GBEvent;

/**
 * Fires on timer expiry and carries the GBEvent that triggered it.
 */
public interface ITimerStopRecordingListener {
    /**
     * Called when the timer of MetersRecordingTimer has expired
     *
     * @param event the event that lead to this callback
     */
    void timerElapsedEvent(final GBEvent event);
}
