/*
 * Samples the kgsl GPU busy counters and clock about every two seconds while a shared wait object
 * reports running, writing each sample as a FlatBuffer GPUUsageMessage to a file under the base
 * directory through GenUtils.writeFBToFile. The base directory, wait object and listener setters
 * must be called before start, since run uses all three. The loop ends when the running condition
 * turns false, on an IO error or on interrupt. After it ends, the output is closed and the
 * listener is told the metrics are written.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import android.util.Log;

import com.google.flatbuffers.FlatBufferBuilder;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.GPUUsageMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.IMetricsWrittenListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.WaitObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QcomGPUUtilThread extends Thread {

    private IMetricsWrittenListener mMetricsWrittenListener;

    private File mBaseDir;
    private WaitObject mWaitObject;

    public void setMetricsWrittenListener(IMetricsWrittenListener listener) {
        mMetricsWrittenListener = listener;
    }

    public void setBaseDir(File baseDir) {
        mBaseDir = baseDir;
    }
    public void setWaitObject(WaitObject waitObject) {
        mWaitObject = waitObject;
    }
    @Override
    public void run() {
        DataOutputStream gpuUsageFile = null;
        boolean keepLooping = false;
        try {
            File file = new File(mBaseDir,"GPUUsageMessage");
            // The output is opened only if the kgsl busy node is readable; otherwise no samples
            // are taken and the listener is called at once.
            if (new File("/sys/class/kgsl/kgsl-3d0/gpubusy").canRead()) {
                gpuUsageFile = new DataOutputStream(new FileOutputStream(file));
                keepLooping = true;
            }
        } catch (IOException ioe) {
            GenUtils.printException(ioe, "QCGPUUtilThread IOException");
            keepLooping = false;
        }
        // Matches runs of digits. The gpubusy line carries two numbers, busy work first and total
        // second.
        Pattern p = Pattern.compile("\\d+");
        while (keepLooping) {
            try (BufferedReader utilStream = new BufferedReader(new FileReader("/sys/class/kgsl/kgsl-3d0/gpubusy"));
                 BufferedReader clkstream = new BufferedReader(new FileReader("/sys/class/kgsl/kgsl-3d0/gpuclk"))) {

                long work = 0;
                long total = 0;
                String busyLine = utilStream.readLine();
                String clockLine = clkstream.readLine();
                // With a line like "300 1000", the first find gives work 300 and the second gives
                // total 1000. Both stay 0 if no digits are found.
                Matcher m = p.matcher(busyLine);
                try {
                    if(m.find()) {
                        work = Long.parseLong(m.group());
                    }
                    if(m.find()) {
                        total = Long.parseLong(m.group());
                    }
                } catch (NumberFormatException nfe) {
                    Log.e("uGB", nfe.toString());
                }

                float usage;
                int clock = Integer.parseInt(clockLine);
                // For work 300 and total 1000, usage is 100*300/1000 = 30.0 percent. A total of 0
                // gives usage 0 and avoids dividing by zero.
                if (work >= 0 && total >= 0) {
                    if (total == 0) {
                        usage = 0;
                    } else {
                        usage = (float) (100 * work) / (float) total;
                    }
                    // The timestamp comes from the monotonic nanoTime clock converted to
                    // milliseconds, not from wall-clock time.
                    long milliSec = System.nanoTime() / 1000000L;

                    FlatBufferBuilder fb = new FlatBufferBuilder();
                    GPUUsageMessage.startGPUUsageMessage(fb);
                    GPUUsageMessage.addTimeStamps(fb, milliSec);
                    GPUUsageMessage.addClock(fb, clock);
                    GPUUsageMessage.addUsage(fb, usage);
                    int onLoc = GPUUsageMessage.endGPUUsageMessage(fb);
                    fb.finish(onLoc);

                    if (gpuUsageFile != null) {
                        GenUtils.writeFBToFile(fb, gpuUsageFile);
                    }
                }
                // The running condition is read both before and after the wait, so a stop
                // signalled during the wait ends the loop without taking another sample. The 2000
                // ms timeout sets the sampling period, and a notify on the wait object can end the
                // wait early.
                synchronized (mWaitObject) {
                    keepLooping = mWaitObject.getRunningCond();
                    if (keepLooping) {
                        mWaitObject.wait(2000L);
                        keepLooping = mWaitObject.getRunningCond();
                    }
                }
            } catch (IOException ioException) {
                GenUtils.printException(ioException,"QCGPUUtilThread IOException1");
                keepLooping = false;
            } catch (InterruptedException ie) {
                GenUtils.printException(ie, "QCGPUUtilThread IntteruptedException1");
                // Restores the interrupt flag that was cleared when InterruptedException was
                // thrown.
                Thread.currentThread().interrupt();
                keepLooping = false;
            }
        }
        if (gpuUsageFile != null) {
            try {
                gpuUsageFile.close();
            } catch (IOException ioe) {
                // nothing to do
            }
        }
        // Runs once after sampling stops, including when the busy node was unreadable and no file
        // was written.
        mMetricsWrittenListener.metricsWritten();
    }
}
