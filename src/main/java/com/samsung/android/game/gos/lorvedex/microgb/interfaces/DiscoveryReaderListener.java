package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.Discovery;

/**
 * An interface which defines callbacks for the DiscoveryReader async task
 */
public interface DiscoveryReaderListener {
   /**
    * This callback is called whenever a discovery has been loaded
    *
    * @param discovery the loaded discovery
    */
   void discoveryLoaded(Discovery discovery);
}
