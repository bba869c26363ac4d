package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.GBEvent;

/**
 * Invoked with the GBEvent once that event has been handled.
 */
public interface EventHandledListener {
    /**
     * Event has been handled
     * @param event the event that lead to this callback
     */
    void eventHandled(final GBEvent event);
}
