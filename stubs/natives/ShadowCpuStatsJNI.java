package natives;

import com.samsung.android.game.gos.lorvedex.microgb.jni.CpuStatsJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

/**
 * Stand-in for the native library libcpustats behind CpuStatsJNI (a Robolectric shadow). It is
 * handed the texts of /proc/stat and /proc/<pid>/stat and keeps a previous and a current reading:
 * total and idle (idle + iowait) jiffies of the "cpu " line, utime + stime per pid slot, and the
 * latest /proc/stat text. Only the calls the CPU usage thread makes are here; the other natives keep
 * their default answers.
 */
@Implements(CpuStatsJNI.class)
public class ShadowCpuStatsJNI {
    private static long sPrevTotal;
    private static long sCurTotal;
    private static long sPrevIdle;
    private static long sCurIdle;
    private static long[] sPrevPid = new long[0];
    private static long[] sCurPid = new long[0];
    private static String sProcStat;
    private static float[] sFreqs = new float[0];

    @Implementation
    protected static synchronized int init(int numCores, long maxFreqSum, int[] pids, int n, String pidStat, String procStat) {
        try {
            long total = parseTotal(procStat);
            long pidTime = parsePidTime(pidStat);
            sPrevTotal = total;
            sCurTotal = total;
            sPrevIdle = parseIdle(procStat);
            sCurIdle = sPrevIdle;
            sPrevPid = new long[n];
            sCurPid = new long[n];
            if (n > 0) {
                sPrevPid[0] = pidTime;
                sCurPid[0] = pidTime;
            }
            sProcStat = procStat;
            sFreqs = new float[numCores];
            return 0;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    @Implementation
    protected static synchronized int read_stats(String procStat) {
        try {
            sCurTotal = parseTotal(procStat);
            sCurIdle = parseIdle(procStat);
            sProcStat = procStat;
        } catch (RuntimeException e) {
            // unparsable text: the current reading stays as it was
        }
        return 0;
    }

    @Implementation
    protected static synchronized void read_stats_pid(int i, String pidStat) {
        try {
            if (i < sCurPid.length) {
                sCurPid[i] = parsePidTime(pidStat);
            }
        } catch (RuntimeException e) {
            // unparsable text: the current reading stays as it was
        }
    }

    @Implementation
    protected static synchronized float get_cpu_pid_utilization(int i) {
        long deltaTotal = sCurTotal - sPrevTotal;
        if (deltaTotal <= 0 || i >= sCurPid.length) {
            return 0;
        }
        return 100f * (sCurPid[i] - sPrevPid[i]) / deltaTotal;
    }

    @Implementation
    protected static synchronized float get_cpu_sys_utilization() {
        long deltaTotal = sCurTotal - sPrevTotal;
        return deltaTotal <= 0 ? 0 : 100f * (deltaTotal - (sCurIdle - sPrevIdle)) / deltaTotal;
    }

    @Implementation
    protected static synchronized boolean get_cpu_online(int core) {
        return sProcStat != null && Pattern.compile("(?m)^cpu" + core + " ").matcher(sProcStat).find();
    }

    @Implementation
    protected static synchronized void read_all_freq_stats() {
        for (int core = 0; core < sFreqs.length; core++) {
            try {
                String text = new String(Files.readAllBytes(Paths.get(
                        "/sys/devices/system/cpu/cpu" + core + "/cpufreq/scaling_cur_freq")), StandardCharsets.UTF_8);
                sFreqs[core] = Float.parseFloat(text.trim());
            } catch (IOException | RuntimeException e) {
                sFreqs[core] = 0;
            }
        }
    }

    @Implementation
    protected static synchronized float get_avg_cpu_freq(int core) {
        return core < sFreqs.length ? sFreqs[core] : 0;
    }

    @Implementation
    protected static synchronized void swap_buffers() {
        sPrevTotal = sCurTotal;
        sPrevIdle = sCurIdle;
        sPrevPid = sCurPid.clone();
    }

    @Implementation
    protected static synchronized void destroy() {
        sPrevTotal = 0;
        sCurTotal = 0;
        sPrevIdle = 0;
        sCurIdle = 0;
        sPrevPid = new long[0];
        sCurPid = new long[0];
        sProcStat = null;
        sFreqs = new float[0];
    }

    /** Sum of the numbers on the "cpu " line of a /proc/stat text. */
    private static long parseTotal(String procStat) {
        for (String line : procStat.split("\n")) {
            if (line.startsWith("cpu ")) {
                long sum = 0;
                for (String field : line.substring(4).trim().split("\\s+")) {
                    sum += Long.parseLong(field);
                }
                return sum;
            }
        }
        throw new IllegalArgumentException("no cpu line");
    }

    /** idle + iowait (the 4th and 5th numbers) of the "cpu " line of a /proc/stat text. */
    private static long parseIdle(String procStat) {
        String[] fields = procStat.substring(procStat.indexOf("cpu ") + 4).trim().split("\\s+");
        return Long.parseLong(fields[3]) + Long.parseLong(fields[4]);
    }

    /** utime + stime (fields 14 and 15) of a /proc/<pid>/stat text, counted after the last ')'. */
    private static long parsePidTime(String pidStat) {
        String[] fields = pidStat.substring(pidStat.lastIndexOf(')') + 1).trim().split("\\s+");
        // fields[0] is field 3 (the state)
        return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
    }
}
