package com.samsung.android.game.gos.feature;

/**
 * Base of every feature interface collected in FeatureSetManager's common map.
 */
public interface CommonInterface {

    /**
     * Get name of feature
     */
    String getName();

    /**
     * Get flag of feature
     */
    long getFeatureFlag();

    /**
     * This method is for SystemHelper class.
     */
    boolean isAvailableForSystemHelper();
}
