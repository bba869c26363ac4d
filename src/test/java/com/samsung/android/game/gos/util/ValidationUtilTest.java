/*
 * Pins ValidationUtil's clamping: the unset markers -1 and -1000 pass unchanged, while other
 * values are capped (150 to 100, 120 to 60, -5 to -1, 3 to 1).
 */
package com.samsung.android.game.gos.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ValidationUtilTest {

    @Test
    public void unsetMarkersPassAndOthersAreCapped() {
        assertEquals(-1f, ValidationUtil.getValidDss(-1f), 0f);
        assertEquals(100f, ValidationUtil.getValidDss(150f), 0f);
        assertEquals(-1f, ValidationUtil.getValidDfs(-1f), 0f);
        assertEquals(60f, ValidationUtil.getValidDfs(120f), 0f);
        assertEquals(-1000, ValidationUtil.getValidLauncherMode(-1000));
        assertEquals(-1, ValidationUtil.getValidLauncherMode(-5));
        assertEquals(1, ValidationUtil.getValidLauncherMode(3));
    }
}
