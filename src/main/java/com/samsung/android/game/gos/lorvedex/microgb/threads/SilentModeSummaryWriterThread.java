/*
 * Builds one session summary from a directory of logged measurement files. run() starts one loader
 * thread per data kind, and each loader reports back through one of the listener callbacks. Those
 * callbacks copy results into a shared ExternalSummary and count down one of two latches. When the
 * series latch opens, run() derives play time and battery drain; when the median latch opens, it
 * adds FPS stability, location and operator, hands the summary to the listener and deletes the log
 * directory. The setters must be called before start().
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import android.content.Context;
import android.location.Location;

import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.CpuUsageData;
import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.Discovery;
import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.ExternalSummary;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.BatLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.CPUUsageLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.DiscoveryReaderListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.FPSLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.GPUUsageLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.MemUsageLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.MiscSysfsLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.NetworkUsageLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.PowerLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.SiopLevelLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.SummaryWriterListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.TempLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.FileUtil;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.concurrent.CountDownLatch;

/**
 * Implements every loader's listener itself, so each callback runs on the loader thread that calls
 * it. Fields written there are read in run() only after the matching latch's await returns, and a
 * countDown happens-before that return, which orders the writes before the reads.
 */
public class SilentModeSummaryWriterThread extends Thread implements FPSLoadedListener, BatLoadedListener, CPUUsageLoadedListener, GPUUsageLoadedListener, MemUsageLoadedListener, PowerLoadedListener, NetworkUsageLoadedListener, DiscoveryReaderListener, TempLoadedListener, MiscSysfsLoadedListener, SiopLevelLoadedListener {

    private SummaryWriterListener summaryWriterListener;
    private Context context;

    private String mPackageName;
    private String mLogName;
    private long mEpochTime;
    private String activityName;
    private Location location;
    private String simOperator;

    private CpuUsageData cpuData;

    /**
     * Deviation map from fpsMedianAndDeviation; stays null until that callback arrives and is read
     * only after the median latch opens.
     */
    private HashMap<Integer, Double> fpsDevMap;
    private ExternalSummary summary = new ExternalSummary();

    /**
     * Sized in run() for the callbacks that deliver averages and totals: FPS, CPU and memory
     * medians, power and network, plus the GPU median when the GPU file exists (6 or 5).
     */
    private CountDownLatch medianCountDownLatch;
    /**
     * Sized in run() for the series callbacks: FPS, battery, CPU, memory, discovery, temperature,
     * misc sysfs and SIOP, plus GPU usage when present (9 or 8).
     */
    private CountDownLatch threadsCountDownLatch;

    /**
     * Timestamp and level series kept only to compute play time and drain; each stays null if its
     * callback never arrives.
     */
    private ArrayList<Long> sFpsTimeStamps;
    private ArrayList<Long> sBatTimeStamps;
    private ArrayList<Integer> sBatLevel;
    private ArrayList<Long> sCpuUsageTimeStamps;
    private ArrayList<Long> sGpuUsageTimeStamps;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    /**
     * fpsDevMap starts null; context, package, log name and the optional fields arrive through
     * setters before start().
     */
    public SilentModeSummaryWriterThread(SummaryWriterListener summaryWriterListener) {
        this.summaryWriterListener = summaryWriterListener;
        fpsDevMap = null;
    }

    @Override
    public void fpsLoaded(ArrayList<Integer> fpsVals, ArrayList<Long> fpsValsTS, ArrayList<Long> fpsRelativeTS, ArrayList<Long> fpsRefTsVals, ArrayList<Long> fpsKernelRefTsVals) {
        // Stores the FPS series and keeps the value timestamps for the play-time span.
        summary.setFpsVals(fpsVals);
        summary.setFpsValsTs(fpsValsTS);
        summary.setFpsRefTs(fpsRefTsVals);
        summary.setFpsKernelTs(fpsKernelRefTsVals);
        sFpsTimeStamps = fpsValsTS;
        threadsCountDownLatch.countDown();
    }

    @Override
    public void run() {
        // Without a context, package or log name there is no directory to read, so the listener
        // gets null and no loader starts.
        if(context == null || mPackageName == null || mLogName == null){
            if (summaryWriterListener != null) {
                summaryWriterListener.externalSummaryWritten(null);
            }
            return;
        }
        // Every loader reads its own file under files/ugb/<package>/<log name>, and this same
        // directory is deleted at the end of a full run.
        String logActivityPath = context.getFilesDir().getAbsolutePath() + "/ugb" + "/" + mPackageName + "/" + mLogName;
        // The GPU loader only runs when its log file exists, so both latches then wait for one callback more
        if (GPUUsageLoaderThread.gpuUsageFileExists(logActivityPath)) {
            threadsCountDownLatch = new CountDownLatch(9);
            medianCountDownLatch = new CountDownLatch(6);
            GPUUsageLoaderThread gpuLoader = new GPUUsageLoaderThread(this);
            gpuLoader.setFileName(logActivityPath);
            gpuLoader.start();
        } else {
            threadsCountDownLatch = new CountDownLatch(8);
            medianCountDownLatch = new CountDownLatch(5);
        }

        // Loaders run concurrently and report in any order, which is why nothing is read until the
        // latches open.
        FPSLoaderThread fpsLoader = new FPSLoaderThread(this);
        fpsLoader.setFileName(logActivityPath);
        fpsLoader.start();

        BatteryLoaderThread batteryLoader = new BatteryLoaderThread(this);
        batteryLoader.setFileName(logActivityPath);
        batteryLoader.start();

        TempLoaderThread tempLoader = new TempLoaderThread(this);
        tempLoader.setFileName(logActivityPath);
        tempLoader.start();

        CPUUsageLoaderThread cpuUsageLoader = new CPUUsageLoaderThread(this);
        cpuUsageLoader.setFileName(logActivityPath);
        cpuUsageLoader.start();

        MemUsageLoaderThread memUsageLoader = new MemUsageLoaderThread(this);
        memUsageLoader.setFileName(logActivityPath);
        memUsageLoader.start();

        PowerLoaderThread powerLoaderThread = new PowerLoaderThread(this);
        powerLoaderThread.setFileName(logActivityPath);
        powerLoaderThread.start();

        NetworkUsageLoaderThread networkUsageLoaderThread = new NetworkUsageLoaderThread(this);
        networkUsageLoaderThread.setFileName(logActivityPath);
        networkUsageLoaderThread.start();

        DiscoveryReaderThread discoveryReaderThread = new DiscoveryReaderThread(this);
        discoveryReaderThread.setFileName(logActivityPath);
        discoveryReaderThread.start();

        MiscSysfsLoaderThread miscSysfsLoaderThread = new MiscSysfsLoaderThread(this);
        miscSysfsLoaderThread.setFileName(logActivityPath);
        miscSysfsLoaderThread.start();

        SiopLevelLoaderThread siopLevelLoaderThread = new SiopLevelLoaderThread(this);
        siopLevelLoaderThread.setFileName(logActivityPath);
        siopLevelLoaderThread.start();

        try {
            // On interrupt the flag is restored and the summary is built from whichever callbacks
            // already arrived.
            threadsCountDownLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            GenUtils.printException(e, "SummaryWriteTh InterruptedException");
        }

        summary.setSessionDate(mEpochTime);
        summary.setPackageName(mPackageName);
        summary.setActivityName(activityName);
        ArrayList<Long> timePlayed = new ArrayList<Long>();
        if (sBatLevel != null && !sBatLevel.isEmpty()) {
            // Span is last minus first timestamp plus 1 ms, so a single sample gives 1 ms; 0 to
            // 1,799,999 ms gives 1,800,000 ms, or 1800 s after integer division.
            long timePlayedMilliSec = sBatTimeStamps.get(sBatTimeStamps.size() - 1) - sBatTimeStamps.get(0) + 1;
            long timePlayedInSec = timePlayedMilliSec / 1000;
            timePlayed.add(timePlayedMilliSec);
            // Drain is first level minus last; a rise while charging is reported as a rate of 0
            // rather than a negative one.
            int drain = (sBatLevel.get(0) - (sBatLevel.get(sBatLevel.size() - 1)));

            if (drain >= 0) {
                // Levels 80 to 74 over 1800 s give 6 / 1800 * 3600 = 12 per hour.
                float drainRateHr = ((float) drain / (float) timePlayedInSec) * 60 * 60;
                summary.setBatteryDrainRateHr(drainRateHr);
            } else {
                summary.setBatteryDrainRateHr(0);
            }
        }

        // FPS, CPU and GPU series each add their own span, computed the same way as the battery
        // span.
        if (sFpsTimeStamps != null && !sFpsTimeStamps.isEmpty()) {
            timePlayed.add(sFpsTimeStamps.get(sFpsTimeStamps.size() - 1) - sFpsTimeStamps.get(0) + 1);
        }
        if (sCpuUsageTimeStamps != null && !sCpuUsageTimeStamps.isEmpty()) {
            timePlayed.add(sCpuUsageTimeStamps.get(sCpuUsageTimeStamps.size() - 1) - sCpuUsageTimeStamps.get(0) + 1);
        }
        if (sGpuUsageTimeStamps != null && !sGpuUsageTimeStamps.isEmpty()) {
            timePlayed.add(sGpuUsageTimeStamps.get(sGpuUsageTimeStamps.size() - 1) - sGpuUsageTimeStamps.get(0) + 1);
        }

        if (!timePlayed.isEmpty()) {
            // The longest span wins, in whole seconds: spans of 1,800,000 and 1,795,001 ms give
            // 1800.
            summary.setTimePlayed(Collections.max(timePlayed) / 1000);
        } else {
            summary.setTimePlayed(0);
        }

        try {
            // Median callbacks may still be outstanding after the series latch, so this second
            // wait protects fpsDevMap and the FPS median used next.
            medianCountDownLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            GenUtils.printException(e, "SummaryWriteTh InterruptedException1");
        }
        summary.setFpsStability(MathUtil.percentageAroundMedFPS(fpsDevMap, summary.getFpsMedian(), 20, 20));

        if (location != null) {
            summary.setLocationLatitude(location.getLatitude());
            summary.setLocationLongitude(location.getLongitude());
        }
        summary.setSimOperatorCode(simOperator);
        summaryWriterListener.externalSummaryWritten(summary);
        // Log files are deleted only after the listener has received the summary; an early return
        // leaves them in place.
        FileUtil.deleteFolder(logActivityPath);
    }


    @Override
    public void batLoaded(ArrayList<Integer> batVals, ArrayList<Float> batTemperature, ArrayList<Long> batValsTS, ArrayList<Long> batRelativeTS) {
        this.sBatLevel = batVals;
        this.sBatTimeStamps = batValsTS;
        threadsCountDownLatch.countDown();
    }

    @Override
    public void gpuUsageLoaded(ArrayList<Float> gpuUsage, ArrayList<Long> gpuUsageTimeStamps) {
        // Counts down the series latch just like the four-list overload below; only the timestamps
        // are kept.
        this.sGpuUsageTimeStamps = gpuUsageTimeStamps;
        threadsCountDownLatch.countDown();
    }

    @Override
    public void gpuRelativeTSLoaded(ArrayList<Long> relativeGpuUsageTimeStamps) {

    }

    @Override
    public void gpuMedianLoaded(float gpuUsageMedian, float gpuUsageAvg) {
        summary.setGpuUsageAvg(gpuUsageAvg);
        medianCountDownLatch.countDown();
    }

    @Override
    public void cpuUsageLoaded(CpuUsageData cpuUsageData) {
        // cpuData is kept because cpuMedianLoaded reads its average later.
        this.cpuData = cpuUsageData;
        this.sCpuUsageTimeStamps = cpuData.getCpuUsageTimeStamps();
        threadsCountDownLatch.countDown();
    }

    @Override
    public void cpuRelativeTSLoaded() {

    }

    @Override
    public void cpuMedianLoaded() {
        // Reads cpuData from cpuUsageLoaded, so that callback must come first from the CPU loader.
        summary.setCpuUsageAvg(cpuData.getCpuUsageAvg());
        medianCountDownLatch.countDown();
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setLogName(String logFileName) {
        this.mLogName = logFileName;
    }

    @Override
    public void cpuCoresUsageLoaded() {

    }

    @Override
    public void fpsMedianAndDeviation(int median, int devPercentage, HashMap<Integer, Double> fpsDevMap, SortedMap<Integer, Integer> fpsHistorgram) {
        // Supplies both the median and the deviation map that run() passes to the stability
        // calculation.
        this.fpsDevMap = fpsDevMap;
        summary.setFpsMedian(median);
        summary.setFpsHist(fpsHistorgram);
        medianCountDownLatch.countDown();
    }

    @Override
    public void gpuUsageLoaded(ArrayList<Float> fragments, ArrayList<Float> vertex, ArrayList<Integer> numVertices, ArrayList<Long> gpuUsageTimeStamps) {
        this.sGpuUsageTimeStamps = gpuUsageTimeStamps;
        threadsCountDownLatch.countDown();
    }

    @Override
    public void memUsageLoaded(ArrayList<Integer> sTotalMemVals, ArrayList<Integer> sNativeMemVals, ArrayList<Integer> sDalvikMemVals, ArrayList<Integer> sOtherMemVals, ArrayList<Long> sMemTimeStamps, ArrayList<Long> sMemRelativeTS) {
        // Memory series is not stored; this only counts down so run() can proceed.
        threadsCountDownLatch.countDown();
    }

    @Override
    public void memMedianLoaded(int medianTotalMem, float average) {
        summary.setMemUsageAvg(average);
        medianCountDownLatch.countDown();
    }

    public void setLogTime(long logTime) {
        this.mEpochTime = logTime;
    }

    @Override
    public void powerUsageLoaded(double mWhConsumed) {
        // Power and network totals count down the median latch, not the series latch.
        summary.setmWhConsumed(mWhConsumed);
        medianCountDownLatch.countDown();
    }

    @Override
    public void networkUsageLoaded(long sTotalBytesSent, long sTotalBytesReceived) {
        summary.setTotalBytesUploaded(sTotalBytesSent);
        summary.setTotalBytesDownloaded(sTotalBytesReceived);

        medianCountDownLatch.countDown();
    }

    @Override
    public void discoveryLoaded(Discovery discoveryMessage) {
        // Copies device and app version details into the summary.
        summary.setDeviceModel(discoveryMessage.getDeviceModel());
        summary.setAndroidVersionIncremental(discoveryMessage.getAndroidVersionIncremental());
        summary.setAndroidVersion(discoveryMessage.getAndroidVersion());
        summary.setAppVersion(discoveryMessage.getAppVersion());
        summary.setAppVersionCode(discoveryMessage.getAppVersionCode());
        threadsCountDownLatch.countDown();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void tempLoaded(float apTempAvg, float surfTempAvg, ArrayList<Float> sSurfaceTemp, ArrayList<Long> sTimeStamps) {
        summary.setApTempAvg(apTempAvg);
        summary.setSurfTempAvg(surfTempAvg);
        summary.setSurfaceTemp(sSurfaceTemp);
        summary.setSurfaceTempTs(sTimeStamps);
        threadsCountDownLatch.countDown();
    }

    @Override
    public void miscSysFsLoaded(ArrayList<Long> timestamps, ArrayList<Integer> cpuMaxVals, ArrayList<Integer> gpuMaxVals) {
        summary.setCpuFreqLimitVals(cpuMaxVals);
        summary.setGpuMaxClockVals(gpuMaxVals);
        summary.setFreqLimitTs(timestamps);
        // Frequency limit lists are stored as given, with no derived values.
        threadsCountDownLatch.countDown();
    }

    @Override
    public void siopLevelLoaded(ArrayList<Long> timestamps, ArrayList<Integer> siopLevels) {
        summary.setSiopVals(siopLevels);
        summary.setSiopTs(timestamps);
        threadsCountDownLatch.countDown();
    }
}
