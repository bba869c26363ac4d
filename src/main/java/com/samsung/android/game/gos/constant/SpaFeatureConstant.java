/*
 * Compile-time false flag, so any code branching on it is fixed at build time.
 */
package com.samsung.android.game.gos.constant;

public class SpaFeatureConstant {
	public static final boolean mUpdaterUseJSON = false;
}
