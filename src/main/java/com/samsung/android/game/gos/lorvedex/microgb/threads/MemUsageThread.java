/*
 * Samples the memory use of a profiled app package on its own thread and appends one
 * MemUsageMessage flatbuffer record per sample to the file MemUsageMessage in the base directory.
 * run first polls every 200 ms until the app, daemon and own-process pids are all known. It then
 * takes a sample about every 2 s until the shared WaitObject's running condition turns false. run
 * reads every field set by the setters, so they need to be set before start(). The listener gets
 * metricsWritten once run finishes, also when the pids were never found.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import android.app.ActivityManager;
import android.os.Debug;

import com.google.flatbuffers.FlatBufferBuilder;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.MemUsageMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.IMetricsWrittenListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.ProcessUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.WaitObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MemUsageThread extends Thread {

    /**
     * Pid supplied through setDaemonPid; while it is 0, findPids never succeeds and run keeps
     * polling.
     */
    private int mDaemonPid;
    private int mPid;
    private WaitObject mWaitObject;
    private ActivityManager mManager;
    private String mPackageName;
    private File mBaseDir;
    private IMetricsWrittenListener mMetricsWrittenListener;
    /**
     * Filled in by run from Process.myPid(), so it stays 0 until the thread starts.
     */
    private int metricsPid;//Pid of this process


    public void setMetricsWrittenListener(IMetricsWrittenListener listener) {
        mMetricsWrittenListener = listener;
    }


    /**
     * Looks up the pid of the profiled app and checks that the app, metrics and daemon pids are all known
     * @return true if all 3 pids are non-zero
     */
    private boolean findPids() {
        boolean ret = false;
        // Refreshes mPid as a side effect, which the sampling loop relies on when it calls this
        // method without using the result.
        mPid = ProcessUtils.findPid(mPackageName);
        if((mPid != 0) && (mDaemonPid != 0) && (metricsPid != 0)) {
            ret = true;
        }
        return ret;
    }

    @Override
    public void run() {

        boolean found = false;
        boolean running = true;
        mPid = 0;
        metricsPid = android.os.Process.myPid();
        // Leaves as soon as all pids are known or the running condition is cleared, so a stop
        // request during this phase ends run without opening the file.
        while(!found && running) {
            found = findPids();

            synchronized (mWaitObject) {
                try {
                    // Returns after 200 ms or on notify, whichever comes first, so the pid lookup
                    // is retried about five times a second.
                    mWaitObject.wait(200L);
                    running = mWaitObject.getRunningCond();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    GenUtils.printException(e,"MemUsage InterruptedException");
                    running = false;
                }
            }
        }

        if (found && running) {
            int curAvTotalRss = 0;
            File memFile = new File(mBaseDir,"MemUsageMessage");
            // FileOutputStream replaces any earlier content of the file, and try-with-resources
            // closes it on every exit path.
            try (DataOutputStream memUsageFile = new DataOutputStream(new FileOutputStream(memFile))) {
                while (running) {
                    // Re-resolve the app pid while no memory usage has been measured yet
                    if (curAvTotalRss <= 0) {
                        findPids();
                    }
                    // The returned array follows the order of the pid array, so index 0 is the
                    // profiled app, and only that entry is read.
                    Debug.MemoryInfo[] memInfo = mManager.getProcessMemoryInfo(new int[] {mPid,metricsPid,mDaemonPid});
                    // PSS values are in kB and integer division truncates, so 153600 kB gives 150
                    // MB and anything under 1024 kB gives 0.
                    int curAvNativeHeap = memInfo[0].nativePss / 1024; // native heap PSS of the app in MB
                    int curAvDalvik = memInfo[0].dalvikPss / 1024;// Dalvik heap PSS of the app in MB
                    int curAvOther = memInfo[0].otherPss / 1024;// other PSS of the app in MB
                    // For example 150 + 40 + 60 gives 250 MB, and this sum also decides whether
                    // the next pass re-resolves the pid.
                    curAvTotalRss = curAvNativeHeap + curAvDalvik + curAvOther;//Total memory used

                    long timeStamp=System.nanoTime() / 1_000_000L;//monotonic time in milliseconds
                    // A fresh builder per sample keeps each record a separate, finished
                    // flatbuffer.
                    FlatBufferBuilder builder = new FlatBufferBuilder();
                    MemUsageMessage.startMemUsageMessage(builder);
                    MemUsageMessage.addTimeStamp(builder, timeStamp);//Add TimeStamp in Builder
                    MemUsageMessage.addTotalUsage(builder, curAvTotalRss);//Add TotalUsage in Builder
                    MemUsageMessage.addDalvikUsage(builder, curAvDalvik);
                    MemUsageMessage.addNativeUsage(builder, curAvNativeHeap);
                    MemUsageMessage.addOtherUsage(builder, curAvOther);
                    int memUsageMsg = MemUsageMessage.endMemUsageMessage(builder);
                    builder.finish(memUsageMsg);

                    writeMemoryUsage(builder, memUsageFile);
                    synchronized (mWaitObject) {
                        // Checked before waiting so that a stop signalled during the write does
                        // not cost another 2 s, and checked again after the wait so that a notify
                        // ends the loop at once.
                        running = mWaitObject.getRunningCond();
                        if(running) {
                            mWaitObject.wait(2000L);
                            running = mWaitObject.getRunningCond();
                        }
                    }
                }

            } catch (FileNotFoundException e) {
                GenUtils.printException(e,"MemUsage File not found exception1");
            } catch (IOException e) {
                GenUtils.printException(e,"MemUsage IO exception1");
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop stops and the listener below is still
                // called.
                Thread.currentThread().interrupt();
            }


        }
        mMetricsWrittenListener.metricsWritten();
    }


    private void writeMemoryUsage(FlatBufferBuilder builder, DataOutputStream memUsageFile) throws IOException {
        GenUtils.writeFBToFile(builder, memUsageFile);
    }

    public void setWaitObject(WaitObject waitObject) {
        mWaitObject = waitObject;
    }

    public void setActivityManager(ActivityManager manager) {
        mManager = manager;
    }

    public void setProfiledPackageName(String name) {
        mPackageName = name;
    }

    public void setBaseDir(File baseDir) {
        this.mBaseDir = baseDir;
    }

    public void setDaemonPid(int daemonPid) {
        mDaemonPid = daemonPid;
    }


}
