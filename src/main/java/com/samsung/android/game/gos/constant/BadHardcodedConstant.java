/*
 * Holds a single hardcoded application package name as a constant.
 */
package com.samsung.android.game.gos.constant;

public class BadHardcodedConstant {
    public static final String PACKAGE_NAME_FORTNITE_INSTALLER = "com.epicgames.portal";
}
