package com.samsung.android.game.gos.lorvedex.microgb.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ProcessUtils {
    private ProcessUtils() {
    }

    /**
     * Pid of the first process whose argv[0] (its cmdline up to the first NUL) equals
     * packageName; an app process carries its package name there. Returns 0 when none is found.
     * Processes that end or can't be read during the scan are skipped.
     */
    public static int findPid(String packageName) {
        File[] procs = new File("/proc").listFiles();
        if (procs == null) {
            return 0;
        }
        for (File proc : procs) {
            String name = proc.getName();
            if (!name.matches("[0-9]+")) {
                continue;
            }
            byte[] cmdline;
            try {
                cmdline = Files.readAllBytes(new File(proc, "cmdline").toPath());
            } catch (IOException e) {
                continue;
            }
            int end = 0;
            while (end < cmdline.length && cmdline[end] != 0) {
                end++;
            }
            if (packageName.equals(new String(cmdline, 0, end))) {
                return Integer.parseInt(name);
            }
        }
        return 0;
    }

    public static boolean fileExists(File f) {
        return f.exists();
    }
}
