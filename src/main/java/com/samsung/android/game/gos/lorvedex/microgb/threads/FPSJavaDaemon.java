/*
 * Records per-second FPS samples for one package and streams them to a SwapTimeStampsMessage file
 * for as long as a shared wait object says to keep running. run registers this object as the
 * FPSListener with GBDaemonImpl, whose fpsSample callbacks add one finished FlatBuffer per second
 * to mFpsMessages. The loop wakes on notify or after 500 ms, reads the running condition, and
 * flushes the list to disk under the same lock the callback takes. The base directory, wait
 * object, listener, package name and kernel-timestamp interval must be set before start.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import com.lorvedex.ugb.FPSListener;
import com.lorvedex.ugb.GBDaemonImpl;
import com.lorvedex.ugb.IActivityInfoManager;
import com.google.flatbuffers.FlatBufferBuilder;
import com.samsung.android.game.gos.lorvedex.microgb.MicroLorveDexManager;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.SwapTimeStampsMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.IMetricsWrittenListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.WaitObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FPSJavaDaemon extends Thread implements FPSListener {
    private File mBaseDir;
    private int dumpInterval;
    private String packageName;
    private int dumpBufferSize;
    private WaitObject mWaitObject;
    private ArrayList<FlatBufferBuilder> mFpsMessages;
    private IMetricsWrittenListener mMetricsWrittenListener;
    /**
     * Second of the last sample received; 0 means no sample has arrived yet, so the first sample
     * never triggers gap filling.
     */
    private long mPrevSec;
    private boolean enableJanks;
    /**
     * Counts the messages added since a kernel timestamp was last attached; filler messages count
     * too.
     */
    private int curFpsInd;
    /**
     * Left at 0, the check in fpsSample always passes, so every real sample carries the kernel and
     * system times.
     */
    private long kernelTsInterval;

    public void setBaseDir(File mBaseDir) {
        this.mBaseDir = mBaseDir;
    }
    public void setWaitObject(WaitObject mWaitObject) {
        this.mWaitObject = mWaitObject;
    }

    public FPSJavaDaemon(int dumpInterval, int dumpBufferSize) {
        this.dumpInterval = dumpInterval;
        this.dumpBufferSize = dumpBufferSize;
        // The list is shared between the daemon's callback thread and this thread, and both guard
        // it by locking on the list itself.
        this.mFpsMessages = new ArrayList<FlatBufferBuilder>();
        this.enableJanks = false;
        this.curFpsInd = 0;
    }

    public boolean isEnableJanks() {
        return enableJanks;
    }

    public void setEnableJanks(boolean enableJanks) {
        this.enableJanks = enableJanks;
    }

    @Override
    public void run() {
        boolean keepRunning = true;
        GBDaemonImpl daemon = GBDaemonImpl.getInstance();
        IActivityInfoManager activityInfoManager = MicroLorveDexManager.getInstance().getActivityInfoManager();
        // Recording starts before the output file is opened, so samples that arrive early simply
        // wait in mFpsMessages.
        daemon.startFPSRecording(this, activityInfoManager, packageName, dumpBufferSize, dumpInterval);

        File file = new File(mBaseDir, "SwapTimeStampsMessage");
        try(DataOutputStream fpsOutputStream = new DataOutputStream(new FileOutputStream(file))){
            while (keepRunning) {
                synchronized (mWaitObject) {
                    mWaitObject.wait(500);
                    keepRunning = mWaitObject.getRunningCond();
                }
                // Each wake is followed by a write, so the final pass after the running condition
                // turns false still saves whatever is left in the list.
                writeMessages(fpsOutputStream);
            }
        } catch (IOException ioe) {
            GenUtils.printException(ioe, "FPSJ IOException1");
        } catch (InterruptedException ie) {
            // Restores the interrupt flag that wait cleared, so the owner of the thread can still
            // see it.
            Thread.currentThread().interrupt();
        } finally {
            // Recording stops and the listener fires on every exit path, including I/O failure
            // and interrupt.
            daemon.stopFPSRecording();
            mMetricsWrittenListener.metricsWritten();
        }
    }

    public void setMetricsWrittenListener(IMetricsWrittenListener metricsWrittenListener) {
        this.mMetricsWrittenListener = metricsWrittenListener;
    }

    private void writeMessages(DataOutputStream fpsOutputStream) throws IOException{
        // Holding the lock during disk writes makes fpsSample block until the flush is finished.
        synchronized (mFpsMessages) {
            for (FlatBufferBuilder message : mFpsMessages) {
                writeFpsMessage(message, fpsOutputStream);
            }
            mFpsMessages.clear();
        }
    }

    @Override
    public void fpsSample(long timeStamp, int fps, long kernelTs) {
        FlatBufferBuilder fb = null;
        // One-element arrays are reused as the contents of the vectors, since each message carries
        // a single sample.
        int[] tempi = new int[1];
        long[] templ = new long[1];
        synchronized (mFpsMessages) {

            // fill skipped seconds with zero-fps samples
            if (timeStamp != mPrevSec + 1 && mPrevSec != 0) {
                // Example: mPrevSec 10 and timeStamp 13 give 3, so i takes the values 1 and 2 and
                // adds zero-fps messages at 11000 and 12000 ms before the real sample at 13000 ms.
                long missingFpsSecs = timeStamp - mPrevSec;
                for (int i = 1; i < missingFpsSecs; i++) {
                    tempi[0] = 0;
                    templ[0] = ((mPrevSec + i) * 1000);
                    // Each sample gets its own builder, so each one is a separately finished
                    // buffer that writeMessages writes on its own.
                    fb = new FlatBufferBuilder(0);
                    int fpsvaloffs = SwapTimeStampsMessage.createFpsValVector(fb, tempi);
                    int tstampoffs = SwapTimeStampsMessage.createTimeStampsVector(fb, templ);
                    SwapTimeStampsMessage.startSwapTimeStampsMessage(fb);
                    SwapTimeStampsMessage.addLen(fb, 1);
                    SwapTimeStampsMessage.addFpsVal(fb, fpsvaloffs);
                    SwapTimeStampsMessage.addTimeStamps(fb, tstampoffs);
                    int swt = SwapTimeStampsMessage.endSwapTimeStampsMessage(fb);
                    fb.finish(swt);
                    mFpsMessages.add(fb);
                    curFpsInd++;
                }
            }
            // Updated before the real sample is built, so the next callback measures its gap from
            // this second.
            mPrevSec = timeStamp;
            curFpsInd++;
            tempi[0] = fps;
            templ[0] = (timeStamp * 1000);
            fb = new FlatBufferBuilder(0);
            int fpsvaloffs = SwapTimeStampsMessage.createFpsValVector(fb, tempi);
            int tstampoffs = SwapTimeStampsMessage.createTimeStampsVector(fb, templ);
            SwapTimeStampsMessage.startSwapTimeStampsMessage(fb);
            SwapTimeStampsMessage.addLen(fb, 1);
            SwapTimeStampsMessage.addFpsVal(fb, fpsvaloffs);
            SwapTimeStampsMessage.addTimeStamps(fb, tstampoffs);
            // Example: with an interval of 5, every fifth message carries kernelTs and the
            // wall-clock time; filler messages can push the count past the threshold early.
            if (curFpsInd >= kernelTsInterval) {
                curFpsInd = 0; // reset
                // add kernelTs and Sys.currentTimeMillis to this packet
                long curSysTime = System.currentTimeMillis();
                SwapTimeStampsMessage.addFpsTimeMs(fb, kernelTs);
                SwapTimeStampsMessage.addFpsSystemTime(fb, curSysTime);
            }
            int swt = SwapTimeStampsMessage.endSwapTimeStampsMessage(fb);
            fb.finish(swt);
            mFpsMessages.add(fb);
        }
    }


    /**
     * Required by FPSListener; the vsync and completion callbacks are ignored here.
     */
    @Override
    public void vSyncLoaded(long timeStamp) {}

    @Override
    public void fpsCompleted() {}

    private void writeFpsMessage(FlatBufferBuilder fb, DataOutputStream fpsFile) throws IOException {
        GenUtils.writeFBToFile(fb, fpsFile);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Values of 0 or 1 attach the kernel timestamp to every real sample, because the counter is at
     * least 1 when it is checked.
     */
    public void setKernelTsInterval(long kernelTsInterval) {
        this.kernelTsInterval = kernelTsInterval;
    }
}
