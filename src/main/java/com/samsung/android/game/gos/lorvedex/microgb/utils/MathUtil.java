/*
 * Static numeric helpers for chart data. One sums a distribution's values over a band of keys
 * around a median FPS. The other finds the earliest first timestamp across up to four series.
 */
package com.samsung.android.game.gos.lorvedex.microgb.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MathUtil {
	private MathUtil(){}

	public static final double percentageAroundMedFPS(HashMap<Integer,Double> devMap,int medFPS,int percentageAbove ,int percentageBelow ){
        double percentage = 0;
        // Both margins are rounded percentages of medFPS. With medFPS 60, percentageBelow 10 and
        // percentageAbove 5, the margins are 6 and 3, so keys 54 through 63 inclusive are summed.
        // Absent keys add nothing, and a null map returns 0.
        int thresholdBelowMed = Math.round(((float)(medFPS*percentageBelow)/100));
        int thresholdAboveMed = Math.round(((float)(medFPS*percentageAbove)/100));
        if(devMap != null) {
            for (int i = medFPS - thresholdBelowMed; i <= medFPS + thresholdAboveMed; i++) {
                if (devMap.containsKey(i)) {
                    percentage += devMap.get(i);
                }
            }
        }
		return percentage;
	}

    public static long minAbsoluteTSCharts( ArrayList<Long> fpsTimeStamps, ArrayList<Long> batTimeStamps, ArrayList<Long> cpuUsageTimeStamps, ArrayList<Long> gpuUsageTimeStamps) {
        ArrayList<Long> startingTS =  new ArrayList<>();

        long minAbsTSCharts;

        // Only the first element of each series is compared. Null and empty series are skipped,
        // and -1 is returned when all of them are.
        if (fpsTimeStamps != null && fpsTimeStamps.size() > 0 ) {
            startingTS.add(fpsTimeStamps.get(0));
        }
        if (batTimeStamps != null && batTimeStamps.size() > 0) {
            startingTS.add(batTimeStamps.get(0));
        }
        if (cpuUsageTimeStamps != null && cpuUsageTimeStamps.size() > 0) {
            startingTS.add(cpuUsageTimeStamps.get(0));
        }
        if(gpuUsageTimeStamps != null && gpuUsageTimeStamps.size() > 0) {
            startingTS.add(gpuUsageTimeStamps.get(0));
        }

        if (startingTS.size() > 0) {
            minAbsTSCharts = Collections.min(startingTS);
        } else{
            minAbsTSCharts = -1;
        }
        return minAbsTSCharts;
    }
}
