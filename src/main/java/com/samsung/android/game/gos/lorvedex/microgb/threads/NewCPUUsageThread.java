package com.samsung.android.game.gos.lorvedex.microgb.threads;

import android.content.Context;

import com.samsung.android.game.gos.lorvedex.microgb.interfaces.IMetricsWrittenListener;
import com.samsung.android.game.gos.lorvedex.microgb.jni.CpuStats;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.ModelResolver;
import com.samsung.android.game.gos.lorvedex.microgb.utils.ProcessUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.WaitObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Samples the CPU use of the profiled process, per-core online state and, optionally, total CPU
 * use and average frequency every samplingRate ms. Each full batch of five samples is handed to a
 * NewCpuUsageWriterThread.
 */
public class NewCPUUsageThread extends Thread{
    private long samplingRate;
    private int mPid;
    private boolean mKeepRunning;
    private WaitObject mWaitObject;
    private IMetricsWrittenListener mMetricsWrittenListener;

    private String mPackageName;
    private int mDaemonPid;
    private boolean collectFreq;
    private int numCores;
    private boolean collectThreads;
    private long maxFrequencySum;
    private Context mContext;
    private boolean collectSelf;
    private boolean collectTotal;

    /**
     * Returns 0 until the pid is found.
     */
    public int getmPid(){
        return mPid;
    }

    public void setNumCores(int inNumCoresFromGS) {
        numCores = inNumCoresFromGS;
    }

    /**
     * samplingRate is in milliseconds, the unit of the clock reads and of wait.
     */
    public NewCPUUsageThread(long inSamplingRate) {
        samplingRate = inSamplingRate;
        collectThreads = false;
        maxFrequencySum = 0;
        mContext = null;
    }

    public void setMetricsWrittenListener(IMetricsWrittenListener inMetricsWrittenListener){
        mMetricsWrittenListener = inMetricsWrittenListener;
    }

    public void setContext(Context ctx) {
        mContext =  ctx;
    }

    /**
     * Whether we need to collect Frequencies
     *
     * @return true if we need to collect frequencies
     */
    public boolean isCollectFreq() {
        return collectFreq;
    }

    public void setCollectFreq(boolean collectFreq) {
        this.collectFreq = collectFreq;
    }

    public void setCollectThreads(boolean collectThreads) {
        this.collectThreads = collectThreads;
    }

    public void setCollectSelf(boolean collectSelf) {
        this.collectSelf = collectSelf;
    }
    public void setCollectTotal(boolean collectTotal) {
        this.collectTotal = collectTotal;
    }

    private DataOutputStream cpuFreqFile = null;
    private DataOutputStream cpuUsageFile = null;
    private DataOutputStream cpuCoresFile = null;

    boolean findPids() {
        boolean found = false;
        mPid = ProcessUtils.findPid(mPackageName);
        // findPid returning 0 means the process was not found.
        if (mPid != 0) {
            found = true;
        }
        return found;
    }

    public void run() {
        boolean foundPid = false;

        mKeepRunning = true;
        mPid = 0;

        // numCores is re-read here, replacing any value given through setNumCores, and it sizes
        // the per-core arrays and loops below.
        numCores = GenUtils.getNumCores();
        long[] rawCpuFrequencies = null;
        if(ModelResolver.resolve() != null){
            rawCpuFrequencies = ModelResolver.resolve().getCpu().getFreqs();
        }

        // Calculate maxFrequencySum
        if(rawCpuFrequencies != null && rawCpuFrequencies.length == numCores) {
            for (long num : rawCpuFrequencies) {
                maxFrequencySum += num;
            }
        }

        if(!foundPid) {
            foundPid = waitTillPidFound();
        }
        else {
            mKeepRunning = true;
        }

        // Samples are batched five at a time. Each row is one sample, and the single column of
        // cpuUtilization is the one tracked pid.
        int maxSamples = 5;
        int[] pids = {mPid};
        int thNum = pids.length;

        float[][] cpuUtilization = new float[maxSamples][thNum];

        float[] cpuTotalUtilization = null;
        if (collectTotal) {
            cpuTotalUtilization = new float[maxSamples];
        }
        float[][] cpuFreqUtilization = null;
        if (collectFreq) {
            cpuFreqUtilization = new float[maxSamples][numCores];
        }

        boolean[][] cpuCoreOnlineMatrix = new boolean[maxSamples][numCores];
        long[] sampleTimestamps = new long[maxSamples];

        if (foundPid && mKeepRunning) {
            boolean openedFiles = false;
            // Open File
            try {
                // Three files are created or truncated in mBaseDir. A failure here stops sampling
                // before the loop starts.
                cpuFreqFile = new DataOutputStream(new FileOutputStream(new File(mBaseDir, "CPUFrequencyMessage")));
                cpuUsageFile = new DataOutputStream(new FileOutputStream(new File(mBaseDir, "CPUUsageMessage")));
                cpuCoresFile = new DataOutputStream(new FileOutputStream(new File(mBaseDir, "CPUCoresUsageMessage")));
                openedFiles = true;
            } catch (FileNotFoundException e) {
                GenUtils.printException(e, "NewCpuUseTh File not found exception");
                mKeepRunning = false;
            }

            // Monotonic milliseconds; this origin stays fixed for the whole run.
            long originalTime = TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
            long currentTime;
            long beforeWaitTimestamp;
            int index = 0;
            NewCpuUsageWriterThread writerTh = null;

            //Initialization
            String pidStatPath = "/proc/" + mPid + "/stat";
            String procStatPath = "/proc/stat";
            // Native stats are initialised from the first readings of both files. An unreadable
            // pid stat file, or CpuStats.init returning anything other than 0, stops sampling and
            // skips destroy.
            boolean initialisedStats = initCpuStats(pids, pidStatPath);

            if (!initialisedStats) {
                mKeepRunning = false;
            }

            while (mKeepRunning) {
                // A stop seen inside the wait still lets this iteration take one more sample
                // before the loop ends.
                waitTillNextSample(originalTime);

                currentTime = TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
                beforeWaitTimestamp = currentTime;
                sampleTimestamps[index] = beforeWaitTimestamp;

                pidStatPath = "/proc/" + mPid + "/stat";
                boolean readStat = readProcPidStat(0, pidStatPath);
                procStatPath = "/proc/stat";
                boolean readUptime = readProcStat(procStatPath);
                // Both reads must succeed. Otherwise the slot is not advanced and swap_buffers is
                // not called, so no partial sample enters the batch.
                if (readStat && readUptime) { //If failed don't get odd data
                    //Collect
                    CpuStats.read_all_freq_stats();
                    cpuUtilization[index][0] = CpuStats.get_cpu_pid_utilization(0);
                    if (collectTotal) {
                        cpuTotalUtilization[index] = CpuStats.get_cpu_sys_utilization();
                    }
                    for (int i = 0; i < numCores; i++) {
                        if (collectFreq) {
                            cpuFreqUtilization[index][i] = CpuStats.get_avg_cpu_freq(i);
                        }
                        cpuCoreOnlineMatrix[index][i] = CpuStats.get_cpu_online(i);
                    }
                    // Write to Disk
                    index++;
                    if (index == maxSamples) { //Doesn't write the last incomplete batch.
                        writerTh = new NewCpuUsageWriterThread(cpuUtilization, cpuTotalUtilization, cpuFreqUtilization, sampleTimestamps, cpuCoreOnlineMatrix, index);
                        writerTh.setCpuFreqFile(cpuFreqFile).setCpuUsageFile(cpuUsageFile).setCpuCoresFile(cpuCoresFile)
                                .setCollectSelf(collectSelf).setCollectTotal(collectTotal).setCollectFreq(collectFreq).start();
                        // The next batch starts again at row 0.
                        index = 0;
                    }
                    CpuStats.swap_buffers();
                }
            }
            //Finish
            if (initialisedStats) {
                // destroy is paired only with a successful init.
                CpuStats.destroy();
            }
            if (openedFiles) {
                // The last batch's writer finishes before its streams are closed.
                try {
                    if (writerTh != null) writerTh.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                closeFiles();
            }
        }
        // Notified on every exit path, so the listener must be set before start.
        mMetricsWrittenListener.metricsWritten();
    }

    /**
     * Waits until the next sample is due or the thread is stopped
     * @param wTime The Origin time from which we get the diff
     */
    void waitTillNextSample(long wTime){
        // procTime is the time since the fixed origin, not since the last sample. With
        // samplingRate 1000, an elapsed 300 ms gives a 700 ms wait; once elapsed reaches 1000 or
        // more it is reset, and the wait is the full 1000. The reset also keeps the wait argument
        // above zero, since wait(0) would block until notified, so samplingRate must be positive.
        long currentTime = TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
        long procTime = currentTime-wTime;
        if(procTime >= samplingRate){
            procTime = 0;
        }

        try {
            synchronized (mWaitObject) {
                // Checking first means a stop already signalled skips the wait entirely.
                mKeepRunning = mWaitObject.getRunningCond();
                if (mKeepRunning) {
                    mWaitObject.wait(samplingRate - procTime);
                    mKeepRunning = mWaitObject.getRunningCond();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            GenUtils.printException(e, "NewCpuUseTh InterruptedException");
            mKeepRunning = false;
        }
    }

    /**
     * Waits till the PID is found or the thread is stopped
     * @return True if PID was found
     */
    boolean waitTillPidFound() {
        //Checks for the pid while thread is running
        boolean found = false;
        boolean proceed = true;
        while (proceed) {
            // The search repeats every 200 ms until findPid returns a non-zero pid or the running
            // condition goes false. A found pid still waits one 200 ms period before returning.
            found = findPids();
            synchronized (mWaitObject) {
                try {
                    mWaitObject.wait(200);
                    proceed = mWaitObject.getRunningCond();
                } catch (InterruptedException e) {
                    // Interruption ends the search, and the result of the last findPids is
                    // returned.
                    proceed = false;
                    Thread.currentThread().interrupt();
                }
                if (found) { // Finishes if found
                    proceed = false;
                }
            }
        }
        return found;
    }

    /**
     * Gets the contents of the file
     * @param filename Path of the file to read
     * @return Contents of the file, or null if unreadable or with too few fields
     */
    String getContents(String filename){
        String fileContents = null;
        try {
            fileContents = GenUtils.readFile(mContext,filename);
            // check for correct split
            if(fileContents!=null){
                String[] fileContentsParts =  fileContents.split(" ");
                // Content is split on single spaces and needs at least 17 fields. A file with 16
                // or fewer is treated like an unreadable one and null is returned, as it is on
                // IOException.
                if(fileContentsParts.length <= 16 ){
                    fileContents = null;
                }
            }
        } catch (IOException e) {
            GenUtils.printException(e,"NewCpuUseTh IOException");
        }
        return fileContents;
    }

    /**
     * Initializes the native CpuStats
     * @param pids Pids to get information from
     * @param fileContents Path of the proc pid stat file
     * @return True if initialised correctly
     */
    boolean initCpuStats(int[] pids, String fileContents){
        boolean initialized = false;
        String uptimeCont = "/proc/stat";
        fileContents = getContents(fileContents);
        uptimeCont = getContents(uptimeCont);
        int initVal = -1;
        if (fileContents != null) {
            initVal = CpuStats.init(numCores,maxFrequencySum,pids,pids.length,fileContents,uptimeCont);
           if( initVal == 0){
               initialized = true;
           }
        }
        return initialized;
    }

    /**
     * Reads proc pid file after CpuStats is ready to read.
     * @param pos The position at which you want to save the stats.
     * @param fileContents Path of the proc pid stat file
     * @return True if all went good
     */
    boolean readProcPidStat(int pos, String fileContents){
        boolean read = false;
        fileContents = getContents(fileContents);
        if (fileContents != null) {
            CpuStats.read_stats_pid(pos,fileContents);
            read = true;
        }
        return read;
    }

    /**
     * Reads Proc Stat
     * @param fileContents Path of the proc stat file
     * @return True if all went good
     */
    boolean readProcStat(String fileContents){
        boolean read = false;
        fileContents = getContents(fileContents);
        if (fileContents != null) {
            CpuStats.read_stats(fileContents);
            read = true;
        }
        return read;
    }

    /**
     * Closes the files
     */
    void closeFiles(){
        try {
            if (cpuFreqFile != null) {
                cpuFreqFile.close();
            }
            if (cpuUsageFile != null) {
                cpuUsageFile.close();
            }
            if (cpuCoresFile != null) {
                cpuCoresFile.close();
            }
        } catch (IOException e) {
            GenUtils.printException(e,"NewCpuUseTh IOException1");
        }
    }

    /**
     * Set the WaitObject so Thread can be interrupted correctly.
     *
     * @param inWaitObject Object used for interruption
     */
    public synchronized void setWaitObject(WaitObject inWaitObject) {
        mWaitObject = inWaitObject;
    }

    /**
     * Set profiled package Name
     * @param profiledPackageName Tested App package name
     */
    public void setProfiledPackageName(String profiledPackageName) {
        mPackageName = profiledPackageName;
    }

    private File mBaseDir;

    public void setBaseDir(File baseDir){
        mBaseDir = baseDir;
    }

    public void setDaemonPid(int mDaemonPid) {
        this.mDaemonPid = mDaemonPid;
    }

}
