/*
 * Holds the numeric feature index assigned to the black surface feature.
 */
package com.samsung.android.game.gos.constant;

public class BlackSurfaceCoreConstant {
    public static final int FEATURE_INDEX = 46;
}
