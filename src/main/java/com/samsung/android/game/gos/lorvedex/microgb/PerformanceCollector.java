/*
 * Runs silent-mode performance recording for one game package at a time through a shared instance.
 * A start call records a session and waits out a start delay, which checkRecentSession can cut
 * short to cancel the start. If no normal LorveDex answers on a local port, it then makes a log
 * directory and starts one collector thread per enabled metric, plus a StopRecordingThread that
 * holds each reporting collector's WaitObject. A stop clears the stop thread's run condition and
 * waits on a latch that recordingStopped releases, while a Timer can report a maximum-time stop to
 * a listener. Summaries return through the listener callbacks, and a matching external summary is
 * stored as a game session report.
 */
package com.samsung.android.game.gos.lorvedex.microgb;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.game.gos.data.PreferenceHelper;
import com.samsung.android.game.gos.data.dao.ReportDAO;
import com.samsung.android.game.gos.feature.microgb.data.GBReportData;
import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.ExternalSummary;
import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.GBEvent;
import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.Summary;
import com.samsung.android.game.gos.lorvedex.microgb.exceptions.AlreadyRecordingException;
import com.samsung.android.game.gos.lorvedex.microgb.exceptions.NotRecordingException;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.IRecordingStoppedListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.ITimerStopRecordingListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.SummaryWriterListener;
import com.samsung.android.game.gos.lorvedex.microgb.threads.BatteryCaptureThread;
import com.samsung.android.game.gos.lorvedex.microgb.threads.CPUInfoThread;
import com.samsung.android.game.gos.lorvedex.microgb.threads.DiscoveryWriterThread;
import com.samsung.android.game.gos.lorvedex.microgb.threads.FPSJavaDaemon;
import com.samsung.android.game.gos.lorvedex.microgb.threads.MemUsageThread;
import com.samsung.android.game.gos.lorvedex.microgb.threads.MiscSysfsThread;
import com.samsung.android.game.gos.lorvedex.microgb.threads.NetworkUsageThread;
import com.samsung.android.game.gos.lorvedex.microgb.threads.NewCPUUsageThread;
import com.samsung.android.game.gos.lorvedex.microgb.threads.PowerCaptureThread;
import com.samsung.android.game.gos.lorvedex.microgb.threads.QcomGPUUtilThread;
import com.samsung.android.game.gos.lorvedex.microgb.threads.SamsungGPUUtilThread;
import com.samsung.android.game.gos.lorvedex.microgb.threads.SiopLevelThread;
import com.samsung.android.game.gos.lorvedex.microgb.threads.StopRecordingThread;
import com.samsung.android.game.gos.lorvedex.microgb.threads.TempCaptureThread;
import com.samsung.android.game.gos.lorvedex.microgb.utils.FileUtil;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.WaitObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PerformanceCollector implements SummaryWriterListener, IRecordingStoppedListener {
    private static final String TAG = "GOS:GBPerformanceCollector";
    /**
     * When true, FPS collection is skipped even if the session enables it.
     */
    boolean testing = false;
    /**
     * Passed unchanged to the memory and CPU usage threads.
     */
    private int daemonPid = 12;
    /**
     * Set by a start call and cleared by a successful stop, a cancelled start or a refused start,
     * always under this object's monitor. While it is set, another start throws
     * AlreadyRecordingException.
     */
    private RunningSession session;
    /**
     * Wall-clock millis of the last start call; checkRecentSession compares it with recStartDelay
     * to decide whether that start is still pending.
     */
    private long lastStartSession = 0;
    /**
     * One-shot timer for the maximum recording time, replaced on each successful start.
     */
    private Timer stopRecordingTimer;
    /**
     * Each collector's WaitObject is made fresh, with its run condition true, by its start helper
     * and handed to the stop thread. Only mStopRecordingWaitObject is signalled from here.
     */
    private WaitObject mFpsWaitObject;
    private WaitObject mCpuUsageWaitObject;
    private WaitObject mMemUsageWaitObject;
    private WaitObject mNetworkStatsWaitObject;
    private WaitObject mBatWaitObject;
    private WaitObject mTempWaitObject;
    private WaitObject mPowWaitObject;
    private WaitObject mGpuWaitObject;
    private WaitObject mStopRecordingWaitObject;
    private WaitObject mSiopWaitObject;
    private long recStartDelay;
    private Context context;
    private ITimerStopRecordingListener timerElaspedListener;
    /**
     * Made by each stop call before it signals the stop thread, and counted down by
     * recordingStopped.
     */
    private CountDownLatch waitForCompleteStop;
    /**
     * Written by QueryNormalGbTask and read by isNormalGbRunning after its wait.
     */
    private boolean mConnectedNormalGb;
    /**
     * A new latch for each start; counting it down during the start delay cancels that start.
     */
    private CountDownLatch waitForStart;
    /**
     * Copied from the start event; passed as the temperature thread's logging interval.
     */
    private long tempSamplingInt;
    /**
     * Copied from the start event; passed to the FPS thread.
     */
    private long kernelTsInterval;
    private WaitObject mMiscSysWaitObject;

    public PerformanceCollector(Context context) {
        this.context = context;
        this.session = null;
    }

    /**
     * getInstance() returns null until getInstance(Context) has run once; later contexts are
     * ignored.
     */
    private static PerformanceCollector mInstance = null;

    /**
     * Returns the singleton instance
     */
    public synchronized static PerformanceCollector getInstance() {
        return mInstance;
    }

    public synchronized static PerformanceCollector getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PerformanceCollector(context);
        }
        return mInstance;
    }

    /**
     * Timer.cancel drops the pending task and ends the timer thread. The field is not cleared, so
     * repeated calls do nothing more.
     */
    public void cancelTimer() {
        if (stopRecordingTimer != null) {
            stopRecordingTimer.cancel();
        }
    }

    private void startTimer(final long maxRecordingTimeMs) {
        // Cancelling first keeps at most one pending maximum-time stop per instance.
        cancelTimer();
        stopRecordingTimer = new Timer();
        //schedule a single event
        stopRecordingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendStopRecording();
            }
        }, maxRecordingTimeMs);
    }

    /**
     * Send Stop Recording Event
     */
    private void sendStopRecording() {
        // Only tells the listener that the maximum time elapsed. The listener is responsible for
        // actually stopping the recording. A stop that has cleared the session before cancelling
        // the timer leaves nothing to stop.
        RunningSession current = getSession();
        if (current == null) {
            return;
        }
        // The event carries the package of the session that is current when the timer fires.
        GBEvent event = new GBEvent(GBEvent.EventType.STOP_RECORDING, GBEvent.GBMode.SILENT_MODE, current.getPackageName());
        event.setMaxTimeElapsed(true);
        if (timerElaspedListener != null) {
            timerElaspedListener.timerElapsedEvent(event);
        }
    }

    /**
     * Start Recording Silent Method
     *
     * @param event - start recording event
     */
    public boolean startRecordingSilentMode(GBEvent event) {
        boolean result = false;
        boolean timeElapsed = true;

        // The null check and the assignment of session happen under one monitor, so two concurrent
        // starts cannot both pass.
        synchronized (this) {
            if (session != null)
                throw new AlreadyRecordingException();
            session = new RunningSession(GBEvent.GBMode.SILENT_MODE, event.getPackageName());
            lastStartSession = System.currentTimeMillis();
            recStartDelay = event.getRecordTimeDelay();
            // A new latch per start means a countdown from an earlier session cannot cancel this
            // one.
            waitForStart = new CountDownLatch(1);
            tempSamplingInt = event.getTempSamplingIntSec();
            kernelTsInterval = event.getKernelTSIntervalSecs();
        }

        //wait for a grace period to start recording
        try {
            // The wait runs outside the monitor so checkRecentSession can enter and count down. If
            // the delay passes with no countdown, await returns false, timeElapsed is true and
            // recording begins. For example, with a 3000 ms delay and a cancel at 1200 ms, await
            // returns true at 1200 ms, the session is cleared and false is returned. A delay of 0
            // returns false at once and starts immediately.
            timeElapsed = !waitForStart.await(event.getRecordTimeDelay(), TimeUnit.MILLISECONDS);

            synchronized (this) {
                if (timeElapsed) {
                    Log.d(TAG, "Starting recording...");
                    result = startRecording();
                    // The maximum recording time is counted from the end of the start delay, not
                    // from the start call. A refused start has no session for the timer to stop.
                    if (result) {
                        startTimer(event.getMaxRecordingTime());
                    }
                } else {
                    // Clearing the session lets a new start follow the cancelled one.
                    session = null;
                    Log.d(TAG, "activity too quick");
                    result = false;
                }
            }
        } catch (InterruptedException ex) {
            // Restores the interrupt flag and clears the session so later starts are not refused.
            Thread.currentThread().interrupt();
            GenUtils.printException(ex, "GBPC InterruptedException1");
            setSession(null);
            result = false;
        }

        return result;
    }

    /**
     * Check whether a session for the package was started within the start delay and, if so,
     * cancel its pending start
     */
    public boolean checkRecentSession(String pkgName) {
        boolean event_removed = false;
        synchronized (this) {
            // The package match ignores case.
            if (session != null && session.getPackageName().equalsIgnoreCase(pkgName)) {
                // True while the start is younger than the delay. With recStartDelay 5000 and a
                // start at 100000, a check at 103000 gives 100000 > 98000, so the pending start is
                // cancelled. A check at 106000 gives 100000 > 101000, which is false, so recording
                // goes on and false is returned.
                if (lastStartSession > System.currentTimeMillis() - recStartDelay) {
                    event_removed = true;
                    waitForStart.countDown();
                }
            }
        }
        return event_removed;

    }

    /**
     * Stop Recording Silent Method
     */
    public boolean stopRecordingSilentMode(String pkgName) {
        synchronized (this) {
            // Throws when nothing is recording or the package differs, ignoring case.
            if (session == null || !session.getPackageName().equalsIgnoreCase(pkgName)) {
                throw new NotRecordingException();
            }
            // The latch exists before the stop thread is signalled, so a recordingStopped that
            // arrives right after stopRecording finds it.
            waitForCompleteStop = new CountDownLatch(1);
            Log.d(TAG, "Stopping recording...");
            // This only flips the stop WaitObject; the StopRecordingThread does the actual
            // stopping and then calls recordingStopped.
            stopRecording();
        }

        boolean stopSuccess = false;
        try {
            // Waiting outside the monitor keeps getSession and checkRecentSession from blocking
            // for up to STOPPING_TIMEOUT.
            stopSuccess = waitForCompleteStop.await(Constants.STOPPING_TIMEOUT, TimeUnit.MILLISECONDS);
            synchronized (this) {
                // On timeout the session and latch stay set. A later start still throws
                // AlreadyRecordingException, and a later stop call can try again.
                if (stopSuccess) {
                    Log.d(TAG, "Stopped recording.");
                    waitForCompleteStop = null;
                    session = null;
                }
            }
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            GenUtils.printException(ex, "GBPC InterruptedException2");
        }
        return stopSuccess;
    }

    /**
     * Stop recording method
     */
    private void stopRecording() {
        // Null when no recording has started on this instance. Then nothing is signalled, and the
        // stop call waits out its timeout.
        if (mStopRecordingWaitObject != null) {
            // notifyAll needs this monitor (otherwise IllegalMonitorStateException), and holding
            // it pairs the condition change with the wakeup.
            synchronized (mStopRecordingWaitObject) {
                mStopRecordingWaitObject.setRunningCond(false);
                mStopRecordingWaitObject.notifyAll();
            }
        }
    }

    public void setTimerElaspedListener(ITimerStopRecordingListener timerElaspedListener) {
        this.timerElaspedListener = timerElaspedListener;
    }

    private boolean isNormalGbRunning() {
        // The query thread calls notifyAll on this object in its finally block. startRecording
        // already holds this monitor, so that notify cannot run before wait releases the monitor,
        // and the wakeup is not lost.
        Thread t = new Thread(new QueryNormalGbTask(this));
        t.start();
        synchronized (this) {
            try {
                // Returns when the query ends or after 1000 ms, whichever comes first, giving
                // whatever mConnectedNormalGb holds at that moment.
                wait(1000);
                return mConnectedNormalGb;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt is treated as no normal LorveDex running.
                return false;
            }
        }
    }

    /**
     * Expects a non-null session and the caller holding this monitor. It returns false and clears
     * the session when the normal LorveDex query answers, so that no collectors are started.
     */
    private boolean startRecording() {
        Log.i(TAG, "Started");
        if (isNormalGbRunning()) {
            Log.i(TAG, "Normal LorveDex is running - avoid recording");
            session = null;
            return false; //GBPerformanceCollector should not be in recording state
        } else {
            Log.i(TAG, "Normal LorveDex is not running - continue recording");
        }

        //Intitialize collector
        Log.i(TAG, "Normal LorveDex is not running - continue recording");
        // init must run first, because it sets the log name and base dir that every helper and the
        // stop thread read from the session.
        init();
        // The stop WaitObject exists before any collector starts, so stopRecording can signal a
        // half-built session.
        mStopRecordingWaitObject = new WaitObject();
        mStopRecordingWaitObject.setRunningCond(true);
        // Counts only collectors that get the stop thread as their metrics-written listener. For
        // example, temperature, battery and CPU info enabled gives 2, because CPU info neither
        // reports nor counts.
        int numOfMetricsToWrite = 0;

        // The stop thread is built first so each collector can be given it as listener before
        // starting, and it is started last, once it holds every wait object.
        StopRecordingThread t = new StopRecordingThread();
        t.setStopRecordingWaitObject(mStopRecordingWaitObject);
        t.setContext(context);
        t.setMode(GBEvent.GBMode.SILENT_MODE);
        t.setActivityName(GenUtils.getFGActivityName());

        /* Create collectors */
        if (session.isEnableFpsCollection() && !testing) {
            FPSJavaDaemon fpsThread = startFpsCollection();
            fpsThread.setMetricsWrittenListener(t);
            fpsThread.setPackageName(session.getPackageName());
            fpsThread.setKernelTsInterval(kernelTsInterval);
            fpsThread.start();
            t.setmFPSWaitObject(mFpsWaitObject);
            numOfMetricsToWrite += 1;
        }
        if (session.isCollectTemperature()) {
            TempCaptureThread tempCaptureThread = startTempCapture();
            tempCaptureThread.setMetricsWrittenListener(t);
            tempCaptureThread.start();
            t.setTempWaitObject(mTempWaitObject);
            numOfMetricsToWrite += 1;
        }
        if (session.isCollectBatteryDrain()) {
            BatteryCaptureThread batteryThread = startBatteryCapture();
            batteryThread.setMetricsWrittenListener(t);
            batteryThread.start();
            t.setBatWaitObject(mBatWaitObject);
            numOfMetricsToWrite += 1;
        }
        if (session.isCollectInstPower()) {
            PowerCaptureThread powerCaptureThread = startPowerCapture();
            powerCaptureThread.setMetricsWrittenListener(t);
            powerCaptureThread.start();
            t.setPowWaitObject(mPowWaitObject);
            numOfMetricsToWrite += 1;
        }
        // One thread serves both CPU usage and CPU frequency; setCollectFreq tells it whether to
        // collect frequency.
        if (session.isCollectCpuUsage() || session.isCollectCpuFrequency()) {
            NewCPUUsageThread cpuUsageThread = startCPUUsageCapture();
            cpuUsageThread.setCollectFreq(session.isCollectCpuFrequency());
            t.setCPUUsageWaitObject(mCpuUsageWaitObject);
            cpuUsageThread.setMetricsWrittenListener(t);
            cpuUsageThread.start();
            numOfMetricsToWrite += 1;
        }
        if (session.isCollectCpuInfo()) {
            // Runs with no WaitObject and no listener, so the stop thread neither waits for it nor
            // counts it.
            CPUInfoThread cpuInfoThread = startCPUInfoCapture();
            cpuInfoThread.start();
        }

        if (session.isCollectMemUsage()) {
            MemUsageThread memUsageThread = startMemUsageCapture();
            memUsageThread.setMetricsWrittenListener(t);
            memUsageThread.start();
            t.setMemUsageWaitObject(mMemUsageWaitObject);
            numOfMetricsToWrite += 1;
        }
        if (session.isCollectNetworkStats()) {
            NetworkUsageThread networkThread = startNetworkUsageCapture();
            networkThread.setMetricsWrittenListener(t);
            networkThread.start();
            t.setmNetworkStatsWaitObject(mNetworkStatsWaitObject);
            numOfMetricsToWrite += 1;
        }
        if (session.isCollectGpuUsage()) {
            // Uses the Samsung standard GPU sysfs thread when that interface is available, else
            // the Qcom thread. Both share mGpuWaitObject and count as one metric.
            boolean usesSamsungStdSysfs = SamsungGPUUtilThread.isSamsungStdSysfsAvailable();
            if (usesSamsungStdSysfs) {
                SamsungGPUUtilThread gpuUtilThread = startGPUUtilizationSamsungStd();
                gpuUtilThread.setMetricsWrittenListener(t);
                gpuUtilThread.setContext(context);
                gpuUtilThread.start();
                t.setGPUWaitObject(mGpuWaitObject);
                numOfMetricsToWrite += 1;
            } else {
                QcomGPUUtilThread gpuUtilThread = startGPUUtilizationQcom();
                gpuUtilThread.setMetricsWrittenListener(t);
                gpuUtilThread.start();
                t.setGPUWaitObject(mGpuWaitObject);
                numOfMetricsToWrite += 1;
            }

        }

        if (session.isCollectMiscSys()) {
            MiscSysfsThread miscSysfsThread = startMiscSysCollection();
            miscSysfsThread.setMetricsWrittenListener(t);
            miscSysfsThread.setContext(context);
            miscSysfsThread.start();
            t.setmMiscSysWaitObject(mMiscSysWaitObject);
            numOfMetricsToWrite += 1;
        }

        if (session.isCollectSiop()) {
            SiopLevelThread siopLevelThread = startSiopCollection();
            siopLevelThread.setMetricsWrittenListener(t);
            siopLevelThread.start();
            t.setmSiopWaitObject(mSiopWaitObject);
            numOfMetricsToWrite += 1;
        }

        /** Start the stop Recording thread**/
        t.setPackageName(session.getPackageName());
        // The log name is the timestamp init chose for the base directory.
        t.setLogName(session.getCurrentLogName());
        t.setSummaryWriterListener(this);
        t.setRecordingStoppedListener(this);
        t.setDatasetName("Samsung");
        // Passes the count of listener-wired collectors built above.
        t.setNumOfMetricsToWrite(numOfMetricsToWrite);
        t.start();
        Log.i("MetricsTowrite", numOfMetricsToWrite + "");

        return true;
    }

    /**
     * Initiaise performance collector
     */
    private void init() {
        // Under the app's files dir, "ugb" is deleted whole if it has any entries, so only this
        // session's output remains. listFiles is null when the folder does not exist.
        File ugbFiles = new File(context.getFilesDir(), "ugb");
        if (ugbFiles.listFiles() != null) {
            if (ugbFiles.listFiles().length > 0)
                FileUtil.deleteFolder(ugbFiles.getAbsolutePath());
        }
        File basePathFile = new File(ugbFiles, session.getPackageName());
        if (!basePathFile.exists()) {
            // mkdirs recreates the ugb and package folders after the deletion above.
            basePathFile.mkdirs();
        }
        // The folder name is the start time to the millisecond in
        // year-month-day_hour-minute-second_millis form. Locale.UK keeps the digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.UK);
        String currentDateAndTime = sdf.format(new Date());
        session.setCurrentLogName(currentDateAndTime);
        File baseDir = new File(basePathFile, currentDateAndTime);
        // mkdirs returns false if the directory already exists or cannot be made. Then the base
        // dir is not set and the discovery writer does not run, though the collectors still start.
        boolean successful = baseDir.mkdirs();

        if (successful) {
            session.setBaseDir(baseDir);
            if (session.isCollectDiscoveryMsg()) {
                DiscoveryWriterThread thread = new DiscoveryWriterThread();
                thread.setContext(context);
                thread.setmPackageName(session.getPackageName());
                thread.setmBaseDir(baseDir);
                thread.start();
            }
        }
    }

    /**
     * Like the other start helpers, this builds the thread without starting it. It stores a fresh
     * WaitObject, with its run condition true, in the matching field for startRecording to pass to
     * the stop thread, and points output at the session's base dir.
     */
    private MemUsageThread startMemUsageCapture() {
        MemUsageThread t = new MemUsageThread();
        mMemUsageWaitObject = new WaitObject();
        mMemUsageWaitObject.setRunningCond(true);
        t.setActivityManager(
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        t.setProfiledPackageName(session.getPackageName());
        t.setBaseDir(session.getBaseDir());
        t.setDaemonPid(daemonPid);
        t.setWaitObject(mMemUsageWaitObject);
        return t;
    }

    private NetworkUsageThread startNetworkUsageCapture() {
        // The network thread also gets the telephony service, the package manager and the context.
        TelephonyManager mTelManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        NetworkUsageThread t = new NetworkUsageThread();
        mNetworkStatsWaitObject = new WaitObject();
        mNetworkStatsWaitObject.setRunningCond(true);
        t.setContext(context);
        t.setPackageManager(context.getPackageManager());
        t.setProfiledPackageName(session.getPackageName());
        t.setBaseDir(session.getBaseDir());
        t.setWaitObject(mNetworkStatsWaitObject);
        t.setmTelManager(mTelManager);
        return t;
    }

    private NewCPUUsageThread startCPUUsageCapture() {
        // The sampling rate is fixed by Constants. The thread, self and total flags come from the
        // session.
        NewCPUUsageThread t = new NewCPUUsageThread(Constants.CPU_SAMPLING_RATE);
        mCpuUsageWaitObject = new WaitObject();
        mCpuUsageWaitObject.setRunningCond(true);
        t.setProfiledPackageName(session.getPackageName());
        t.setDaemonPid(daemonPid);
        t.setBaseDir(session.getBaseDir());

        t.setWaitObject(mCpuUsageWaitObject);
        t.setCollectThreads(session.isEnableThreadsCollection());
        t.setCollectSelf(session.isEnableSelfProfile());
        t.setCollectTotal(session.isEnableTotalCpu());
        t.setContext(context);
        return t;
    }


    private CPUInfoThread startCPUInfoCapture() {
        // Needs only the base dir; it has no WaitObject because nothing signals it to stop.
        CPUInfoThread t = new CPUInfoThread();
        t.setBaseDir(session.getBaseDir());
        return t;
    }

    private BatteryCaptureThread startBatteryCapture() {
        // The interval is a fixed constant, unlike the temperature interval, which comes from the
        // start event.
        long batteryInterval = Constants.BATTERY_INTERVAL;

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        BatteryCaptureThread t = new BatteryCaptureThread(connMgr, audioService, context);
        mBatWaitObject = new WaitObject();
        mBatWaitObject.setRunningCond(true);
        t.setWaitObject(mBatWaitObject);
        t.setBaseDir(session.getBaseDir());
        t.setLoggingInterval(batteryInterval);
        t.setLogChargingState(session.isLogChargingState());
        return t;
    }

    private TempCaptureThread startTempCapture() {
        TempCaptureThread t = new TempCaptureThread();
        mTempWaitObject = new WaitObject();
        mTempWaitObject.setRunningCond(true);
        t.setWaitObject(mTempWaitObject);
        t.setBaseDir(session.getBaseDir());
        // Uses the sampling interval copied from the start event.
        t.setLoggingInterval(tempSamplingInt);
        return t;
    }

    private PowerCaptureThread startPowerCapture() {
        PowerCaptureThread t = new PowerCaptureThread();
        mPowWaitObject = new WaitObject();
        mPowWaitObject.setRunningCond(true);
        t.setWaitObject(mPowWaitObject);
        t.setBaseDir(session.getBaseDir());
        t.setContext(context);
        return t;
    }

    private SamsungGPUUtilThread startGPUUtilizationSamsungStd() {
        SamsungGPUUtilThread t = new SamsungGPUUtilThread();
        mGpuWaitObject = new WaitObject();
        mGpuWaitObject.setRunningCond(true);
        t.setBaseDir(session.getBaseDir());
        t.setWaitObject(mGpuWaitObject);

        return t;
    }

    private QcomGPUUtilThread startGPUUtilizationQcom() {
        QcomGPUUtilThread t = new QcomGPUUtilThread();
        // Overwrites the same mGpuWaitObject field as the Samsung helper; only one of the two runs
        // per session.
        mGpuWaitObject = new WaitObject();
        mGpuWaitObject.setRunningCond(true);
        t.setBaseDir(session.getBaseDir());
        t.setWaitObject(mGpuWaitObject);

        return t;
    }

    private FPSJavaDaemon startFpsCollection() {
        // The dump delay and circular buffer size are fixed by Constants; jank collection follows
        // the session.
        FPSJavaDaemon t = new FPSJavaDaemon(Constants.DELAY_DUMPS_MS, Constants.CIRC_BUF_SIZE);
        mFpsWaitObject = new WaitObject();
        mFpsWaitObject.setRunningCond(true);
        t.setBaseDir(session.getBaseDir());
        t.setWaitObject(mFpsWaitObject);
        t.setEnableJanks(session.isEnableJanksCollection());

        return t;
    }

    private MiscSysfsThread startMiscSysCollection() {
        MiscSysfsThread t = new MiscSysfsThread();
        mMiscSysWaitObject = new WaitObject();
        mMiscSysWaitObject.setRunningCond(true);
        t.setBaseDir(session.getBaseDir());
        t.setWaitObject(mMiscSysWaitObject);
        return t;
    }

    private SiopLevelThread startSiopCollection() {
        SiopLevelThread t = new SiopLevelThread();
        mSiopWaitObject = new WaitObject();
        mSiopWaitObject.setRunningCond(true);
        t.setBaseDir(session.getBaseDir());
        t.setWaitObject(mSiopWaitObject);
        return t;
    }

    @Override
    public void summaryWritten(String pkgName, String logName,
                               Summary summary, float avgDrainRate) {
        Log.i(TAG, "Summary file written");
    }

    @Override
    public void externalSummaryWritten(ExternalSummary summary) {
        Log.i(TAG, "externalSummaryWritten(), Silent mode Summary file written");
        // A null summary, or one played for less than SUMMARY_STORING_THRESHOLD, is dropped
        // without logging an error.
        if (summary != null && summary.getTimePlayed() >= Constants.SUMMARY_STORING_THRESHOLD) {
            boolean isValidSummary = false;
            PreferenceHelper pref = new PreferenceHelper();
            String pkgNameFromPref = pref.getValue("LAST_PAUSED_GAME_PKG_NAME", null);
            // A default of -1 marks a missing timestamp, which the non-negative check below
            // rejects.
            long timeStampFromPref = pref.getValue("LAST_PAUSED_GAME_TIME_STAMP", -1L);

            if (pkgNameFromPref != null && pkgNameFromPref.equals(summary.getPackageName())) {
                // Valid when the stored package matches and the session date is less than 1000 ms
                // after the stored pause time. With a stored 10000, session dates of 10800 and
                // 9000 pass, but 11200 fails.
                long value = summary.getSessionDate() - timeStampFromPref;
                if (timeStampFromPref >= 0 && value < 1000L) {
                    isValidSummary = true;
                }
            }
            if (isValidSummary) {
                // Each field stays null when its source is absent and is otherwise sent as the
                // collection's string form.
                String fps_histogram = null;
                String fps_Vals = null;
                String surfTemps = null;
                String fps_valsTs = null;
                String surfTempsVals = null;
                String cpu_freq = null;
                String gpu_max_freq = null;
                String siop_level = null;
                String cpugpuTs = null;
                String siopTs = null;
                if (summary.getFpsVals() != null) {
                    fps_Vals = summary.getFpsVals().toString();
                }
                if (summary.getFpsHist() != null) {
                    fps_histogram = summary.getFpsHist().toString();
                }
                // For timestamp lists, only the first element is sent.
                if (summary.getFpsKernelTs() != null && summary.getFpsKernelTs().size() > 0) {
                    fps_valsTs = summary.getFpsKernelTs().get(0).toString();
                }
                if (summary.getSurfaceTemp() != null) {
                    surfTemps = summary.getSurfaceTemp().toString();
                }
                if (summary.getSurfaceTempTs() != null && summary.getSurfaceTempTs().size() > 0) {
                    surfTempsVals = summary.getSurfaceTempTs().get(0).toString();
                }
                // CPU frequency limits and SIOP values also stay null when empty, while FPS
                // values, histogram, surface temps and GPU clocks are converted whenever non-null.
                if (summary.getCpuFreqLimitVals() != null && summary.getCpuFreqLimitVals().size() > 0) {
                    cpu_freq = summary.getCpuFreqLimitVals().toString();
                }
                if (summary.getGpuMaxClockVals() != null) {
                    gpu_max_freq = summary.getGpuMaxClockVals().toString();
                }
                if (summary.getSiopVals() != null && summary.getSiopVals().size() > 0) {
                    siop_level = summary.getSiopVals().toString();
                }
                if (summary.getSiopTs() != null && summary.getSiopTs().size() > 0) {
                    siopTs = summary.getSiopTs().get(0).toString();
                }
                if (summary.getFreqLimitTs() != null && summary.getFreqLimitTs().size() > 0) {
                    cpugpuTs = summary.getFreqLimitTs().get(0).toString();
                }

                // Stored under the stored pause timestamp rather than the session date. Uploaded
                // and downloaded byte totals are joined as "up | down".
                ReportDAO.getInstance().addGameSessionSummaryReportData(timeStampFromPref,
                        GBReportData.getGameSessionSummaryJsonMsg(
                                summary.getPackageName(), summary.getActivityName(),
                                summary.getAppVersion(), summary.getTimePlayed(),
                                summary.getFpsMedian(), summary.getFpsStability(),
                                summary.getCpuUsageAvg(),
                                summary.getGpuUsageAvg(),
                                summary.getTotalBytesUploaded() + " | " +
                                        summary.getTotalBytesDownloaded(),
                                summary.getApTempAvg(), summary.getSurfTempAvg(),
                                summary.getSessionDate(),
                                summary.getSimOperatorCode(), fps_histogram, fps_Vals,
                                fps_valsTs, surfTemps, surfTempsVals, cpu_freq, gpu_max_freq,
                                siop_level, siopTs, cpugpuTs));
                Log.i(TAG, "externalSummaryWritten(), added for " + summary.getPackageName());
            } else {
                Log.e(TAG, "externalSummaryWritten(), !isValidSummary. " + summary.toString());
            }
        }
    }

    @Override
    public void recordingStopped() {
        // Null when no stop call is waiting, in which case the callback only returns.
        if (waitForCompleteStop != null) {
            waitForCompleteStop.countDown();
            Log.i(TAG, "Stopping Completed");
        }
    }

    RunningSession getSession() {
        // Taking the monitor lets the timer thread read the session that start and stop threads
        // last wrote.
        synchronized (this) {
            return session;
        }
    }

    void setSession(RunningSession session) {
        synchronized (this) {
            this.session = session;
        }
    }

    /**
     * Asks a normal LorveDex instance on the local port whether it is running. The port connect
     * has no timeout, but reads time out after 500 ms.
     */
    private class QueryNormalGbTask implements Runnable {
        /**
         * The object whose monitor isNormalGbRunning waits on.
         */
        private Object callingObj = null;

        public QueryNormalGbTask(Object obj) {
            this.callingObj = obj;
        }

        @Override
        public void run() {
            // Reset first, so any failure below reports normal LorveDex as not running.
            try { mConnectedNormalGb = false;
                //Query normal lorveDex to see if it is running
                try {
                    // UnknownHostException is thrown when the local host name cannot be resolved.
                    SocketAddress socketAddress = new InetSocketAddress(InetAddress.getLocalHost(), Constants.NORMALGBQUERYPORT);
                    try (Socket querySocket = new Socket();) {
                        querySocket.connect(socketAddress);
                        // Set after connect, so the 500 ms limit applies only to the read.
                        querySocket.setSoTimeout(500);

                        InputStream inStream = querySocket.getInputStream();
                        DataInputStream dataIn = new DataInputStream(inStream);
                        //Check the first int to see if it is connected to normal GB
                        if (dataIn.readInt() == Constants.EXAMPLEQUERYVAL) {
                            mConnectedNormalGb = true;
                        }
                    }
                } catch (UnknownHostException ex) {
                    GenUtils.printException(ex, "GBPC UnknownhostEx");
                } catch (IOException ex) {
                    GenUtils.printException(ex, "GBPC IOException3");
                }
            } finally {
                // Notifying in finally wakes the waiter on every outcome, including runtime
                // exceptions.
                synchronized (callingObj) {
                    callingObj.notifyAll();
                }
            } }
    }
}
