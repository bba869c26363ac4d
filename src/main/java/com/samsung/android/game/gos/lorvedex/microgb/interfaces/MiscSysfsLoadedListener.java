package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

import java.util.ArrayList;

/**
 * Sysfs readings arrive as three lists: timestamps, devices and integer values.
 */
public interface MiscSysfsLoadedListener {
    /**
     * Called after misc sysfs loaded
     *
     * @param timeStamps time stamps of the entries
     * @param devices    devices of the entries
     * @param values     values of the entries
     */
    void miscSysFsLoaded(ArrayList<Long> timeStamps, ArrayList<Integer> devices, ArrayList<Integer> values);
}
