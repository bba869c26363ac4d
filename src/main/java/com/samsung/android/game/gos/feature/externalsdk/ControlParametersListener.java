/*
 * Callback carrying an enabled flag and three nullable integer control settings.
 */
package com.samsung.android.game.gos.feature.externalsdk;

interface ControlParametersListener {
    void controlParamsChanged(boolean isEnabled, Integer performanceLevel, Integer backGroundFPS, Integer frameRateLimit);
}
