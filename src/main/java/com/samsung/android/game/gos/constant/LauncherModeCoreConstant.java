/*
 * Defines the policy key string for the launcher mode's default mode.
 */
package com.samsung.android.game.gos.constant;

public class LauncherModeCoreConstant {
    public static final String POLICY_KEY_DEFAULT_MODE = "default_mode";
}
