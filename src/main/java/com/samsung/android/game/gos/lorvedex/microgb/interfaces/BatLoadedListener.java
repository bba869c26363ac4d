/*
 * Callback that receives loaded battery level, current and timestamp series as four separate
 * lists.
 */
package com.samsung.android.game.gos.lorvedex.microgb.interfaces;

import java.util.ArrayList;

public interface BatLoadedListener {
    void batLoaded(ArrayList<Integer> batteryLevel, ArrayList<Float> instantaneousCurrent, ArrayList<Long> timeStamps, ArrayList<Long> relativeTimeStamps);
}
