package com.samsung.android.game;

/**
 * Stand-in for the device's thermal control, which shifts its thermal thresholds while a game
 * runs. It only records the shift; tests read it.
 */
public class ThermalShiftHost {
    private static int sShift = 0;

    public static synchronized void setShiftTemperature(int shift) {
        sShift = shift;
    }

    /** Back to no shift. */
    public static synchronized void resetShiftTemperature() {
        sShift = 0;
    }

    /** 0 when no shift is set. */
    public static synchronized int getShiftTemperature() {
        return sShift;
    }
}
