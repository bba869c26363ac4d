/*
 * Writes a snapshot of CPU samples to FlatBuffers record streams on its own thread. The
 * constructor copies the caller's arrays, so the caller can go on refilling its buffers while this
 * thread writes. Before start(), the chained setters supply the output streams and flags. run()
 * always writes one usage record per sample. It writes frequency records only when a frequency
 * array was given and collectFreq is set, and per-sample total records only when a total array was
 * given and collectTotal is set. The listener is notified after all three steps.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import com.google.flatbuffers.FlatBufferBuilder;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.CPUCoresUsageMessage;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.CPUFrequencyMessage;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.CPUUsageMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.NewCpuUsageWriterListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class NewCpuUsageWriterThread extends Thread {
    /**
     * Rows are sample indexes; column 0 is always written, while columns 1 and 2 are read only
     * when collectSelf is set.
     */
    private float[][] mUsageArr = null;
    private float[] mTotalArr = null;
    private float[][] mFreqArr = null;
    private boolean[][] mStateArr = null;
    private long[] mTsArr = null;
    /**
     * Number of valid rows; only rows 0 to mIndex-1 are written, so every array must have at least
     * that many rows.
     */
    private int mIndex;
    private NewCpuUsageWriterListener mListener;

    private DataOutputStream cpuUsageFile;
    private DataOutputStream cpuFreqFile;
    private DataOutputStream cpuCoresFile;

    private boolean collectSelf = false;
    private boolean collectTotal = false;
    private boolean collectFreq = false;

    /**
     * usageArray, tsArr and stateArr are dereferenced when copied and so must be non-null; a null
     * totalArr or freqArr leaves its field null, and run() then skips that output.
     */
    public NewCpuUsageWriterThread(float[][] usageArray, float[] totalArr, float[][] freqArr,
                                   long[] tsArr, boolean[][] stateArr, int index) {
        mUsageArr = copy2dArray(usageArray);
        mTsArr = Arrays.copyOf(tsArr, tsArr.length);
        mStateArr = copy2dArray(stateArr);
        mIndex = index;
        if (totalArr != null)
            mTotalArr = Arrays.copyOf(totalArr, totalArr.length);
        if (freqArr != null)
            mFreqArr = copy2dArray(freqArr);
        mListener = null;
    }

    @Override
    public void run() {
        // Each step has its own catch, so a failure on one stream does not stop the later streams
        // or the listener call.
        try {
            writeCpuUsage();
        } catch (IOException e) {
            GenUtils.printException(e, "NewCpuUseWrit IOException");
        }

        try {
            if (mFreqArr != null && collectFreq) writeCpuFreq();
        } catch (IOException e) {
            GenUtils.printException(e, "NewCpuUseWrit IOException1");
        }

        if (mTotalArr != null && collectTotal) {
            try {
                writeCpuCores();
            } catch (IOException e) {
                GenUtils.printException(e, "NewCpuUseWrit IOException2");
            }
        }

        // Reached after every step has been tried, even if one of them failed.
        if (mListener != null)
            mListener.cpuUsageWritten();
    }

    private void writeCpuUsage() throws IOException {
        FlatBufferBuilder fb = new FlatBufferBuilder();
        // Builds one finished buffer per sample and writes it before moving to the next.
        for (int idx = 0; idx < mIndex; idx++) {
            CPUUsageMessage.startCPUUsageMessage(fb);
            CPUUsageMessage.addUsage(fb, mUsageArr[idx][0]);
            CPUUsageMessage.addTimeStamp(fb, mTsArr[idx]);
            // When collectSelf is false, each usage row needs only one column.
            if (collectSelf) {
                CPUUsageMessage.addUsageMetrics(fb, mUsageArr[idx][1]);
                CPUUsageMessage.addUsageDaemon(fb, mUsageArr[idx][2]);
            }
            int endCPUUsageMsg = CPUUsageMessage.endCPUUsageMessage(fb);
            fb.finish(endCPUUsageMsg);
            try {
                GenUtils.writeFBToFile(fb, cpuUsageFile);
            } catch (IOException e) {
                GenUtils.printException(e, "NewCpuUseWrit IOException3");
            }
            // Resetting the builder makes the next sample start from an empty buffer instead of
            // growing the finished one.
            fb.clear();
        }
    }

    private void writeCpuFreq() throws IOException {
        FlatBufferBuilder fb = new FlatBufferBuilder();
        for (int i = 0; i < mIndex; i++) {
            int len = mFreqArr[i].length;
            boolean[] cpuOn = new boolean[len];
            float[] freq = new float[len];
            for (int j = 0; j < len; j++) {
                // A core counts as on only when its state flag is true and its frequency is
                // positive; state true with frequency 0, or state false with 1.8, both give off
                // and frequency 0. mStateArr[i] must be at least as long as mFreqArr[i].
                cpuOn[j] = mStateArr[i][j] && (mFreqArr[i][j] > 0);
                freq[j] = cpuOn[j] ? mFreqArr[i][j] : 0;
            }
            // The vectors are created before the table starts, since a table cannot enclose them.
            int cpuOnOffset = CPUFrequencyMessage.createCpuOnVector(fb, cpuOn);
            int cpuFreqOffSet = CPUFrequencyMessage.createCpuFrequencyVector(fb, freq);
            CPUFrequencyMessage.startCPUFrequencyMessage(fb);
            CPUFrequencyMessage.addTimeStamp(fb, mTsArr[i]);
            CPUFrequencyMessage.addCpuOn(fb, cpuOnOffset);
            CPUFrequencyMessage.addCpuFrequency(fb, cpuFreqOffSet);
            int endCFMsg = CPUFrequencyMessage.endCPUFrequencyMessage(fb);
            fb.finish(endCFMsg);

            try {
                GenUtils.writeFBToFile(fb, cpuFreqFile);
            } catch (IOException e) {
                GenUtils.printException(e, "NewCpuUseWrit IOException4");
            }
            fb.clear();
        }
    }

    private void writeCpuCores() throws IOException {
        FlatBufferBuilder fb = new FlatBufferBuilder();
        for (int idx = 0; idx < mIndex; idx++) {
            CPUCoresUsageMessage.startCPUCoresUsageMessage(fb);
            // mTotalArr holds one value per sample and needs at least mIndex entries.
            CPUCoresUsageMessage.addCpuUsage(fb, mTotalArr[idx]);
            CPUCoresUsageMessage.addTimeStamp(fb, mTsArr[idx]);
            int endCPUCoresMsg = CPUCoresUsageMessage.endCPUCoresUsageMessage(fb);
            fb.finish(endCPUCoresMsg);
            try {
                GenUtils.writeFBToFile(fb, cpuCoresFile);
            } catch (IOException e) {
                GenUtils.printException(e, "NewCpuUseWrit IOException5");
            }
            fb.clear();
        }
    }

    /**
     * Setters return this for chaining; call them before start(), because run() reads these fields
     * without any locking.
     */
    public NewCpuUsageWriterThread setListener(NewCpuUsageWriterListener listener) {
        mListener = listener;
        return this;
    }

    public NewCpuUsageWriterThread setCpuUsageFile(DataOutputStream cpuUsageFile) {
        this.cpuUsageFile = cpuUsageFile;
        return this;
    }

    public NewCpuUsageWriterThread setCpuFreqFile(DataOutputStream cpuFreqFile) {
        this.cpuFreqFile = cpuFreqFile;
        return this;
    }

    public NewCpuUsageWriterThread setCpuCoresFile(DataOutputStream cpuCoresFile) {
        this.cpuCoresFile = cpuCoresFile;
        return this;
    }

    public NewCpuUsageWriterThread setCollectSelf(boolean collectSelf) {
        this.collectSelf = collectSelf;
        return this;
    }

    public NewCpuUsageWriterThread setCollectTotal(boolean collectTotal) {
        this.collectTotal = collectTotal;
        return this;
    }

    public NewCpuUsageWriterThread setCollectFreq(boolean collectFreq) {
        this.collectFreq = collectFreq;
        return this;
    }

    /**
     * Deep copy: a new outer array plus a copy of each row, so later writes to the caller's rows
     * do not reach this thread; a null row would throw.
     */
    private static float[][] copy2dArray(float[][] orig) {
        final float[][] result = new float[orig.length][];
        for (int i = 0; i < orig.length; i++) {
            result[i] = Arrays.copyOf(orig[i], orig[i].length);
        }
        return result;
    }

    private static boolean[][] copy2dArray(boolean[][] orig) {
        final boolean[][] result = new boolean[orig.length][];
        for (int i = 0; i < orig.length; i++) {
            result[i] = Arrays.copyOf(orig[i], orig[i].length);
        }
        return result;
    }
}
