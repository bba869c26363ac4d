package com.samsung.android.game.gos.lorvedex.microgb.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu/ (cpu0, cpu1, ...), not cpufreq or
 * cpuidle.
 */
public class CpuFilter implements FileFilter {
    private static final Pattern CPU_PATTERN = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File f) {
        return CPU_PATTERN.matcher(f.getName()).matches();
    }
}
