/*
 * Records temperature samples. Each pass reads a surface value from the first non-empty of three
 * system properties and an AP value from a thermistor sysfs file, then writes a FlatBuffers
 * TemperatureMessage with a time stamp to TemperatureMessage under the base directory. Sampling
 * repeats every mInterval seconds until the shared wait object's running condition is cleared, and
 * then one last sample is written. gatherTemp() fills fields that writeTempMsg() reads, so the two
 * are always called in that order on this thread. The listener is told once on exit.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import android.util.Log;

import com.google.flatbuffers.FlatBufferBuilder;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.TemperatureMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.IMetricsWrittenListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.WaitObject;
import com.samsung.android.game.gos.selibrary.SeSysProp;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class TempCaptureThread extends Thread {

    private WaitObject mWaitObject;

    private File mBaseDir;
    /**
     * Latest sample values, overwritten by each gatherTemp() call; a value of zero means no
     * reading.
     */
    private long timeStamp;

    private float surfTemp;
    private long apTemp;
    private File apTempFile;

    private long mInterval;
    private IMetricsWrittenListener mMetricsWrittenListener;

    public void setMetricsWrittenListener(IMetricsWrittenListener metricsWrittenListener) {
        mMetricsWrittenListener = metricsWrittenListener;
    }


    public void setLoggingInterval(long loggingInterval) {
        mInterval = loggingInterval;
    }

    public void setBaseDir(File baseDir) {
        mBaseDir = baseDir;
    }

    public void setWaitObject(WaitObject waitObject) {
        this.mWaitObject = waitObject;
    }

    /**
     * The properties are tried in order, and only the first non-empty one is parsed. If that value
     * fails to parse, surfTemp stays 0 and the later properties are not tried. The raw value is
     * divided by ten, so "345" becomes 34.5F.
     */
    private void gatherTemp(){
        surfTemp = 0;
        String sfTemp = SeSysProp.getProp("dev.ssrm.pst");
        if(!sfTemp.isEmpty()) {
            try {
                surfTemp = Long.parseLong(sfTemp)/10.0F;
            } catch (NumberFormatException e) {
                Log.e("uGB", e.toString());
            }
        } else {
            sfTemp = SeSysProp.getProp("dev.sdhms.pst");
            if(!sfTemp.isEmpty()) {
                try {
                    surfTemp = Long.parseLong(sfTemp)/10.0F;
                } catch (NumberFormatException e) {
                    Log.e("uGB", e.toString());
                }
            } else {
                sfTemp = SeSysProp.getProp("dev.ssrm.lrp");
                if(!sfTemp.isEmpty()) {
                    try {
                        surfTemp = Long.parseLong(sfTemp)/10.0F;
                    } catch (NumberFormatException e) {
                        Log.e("uGB", e.toString());
                    }
                }
            }
        }
        // Integer division truncates, so a first line of "412" gives 41. If the file is missing,
        // apTemp stays 0.
        apTemp = 0;
        if(apTempFile.exists()){
            try (BufferedReader apTempStream = new BufferedReader(new FileReader(apTempFile))) {
                String line = apTempStream.readLine();
                apTemp = Long.parseLong(line)/10L;
            } catch (FileNotFoundException e) {
                GenUtils.printException(e, "Ap Temp file not found");
            }catch (IOException e) {
                GenUtils.printException(e, "Ap Temp file not found - IO Exception");
            }
        }
        timeStamp = System.currentTimeMillis();
    }

    @Override
    public void run() {
        apTempFile = new File("/sys/devices/virtual/sec/sec-ap-thermistor/temperature");
        boolean runningCond = true;
        File tempMessageFile = new File(mBaseDir,"TemperatureMessage");

        try(FileOutputStream mFileOutputStream = new FileOutputStream(tempMessageFile);
            DataOutputStream mTempFile = new DataOutputStream(mFileOutputStream)){

            while (runningCond) {

                gatherTemp();

                writeTempMsg(mTempFile);

                synchronized (mWaitObject) {
                    runningCond = mWaitObject.getRunningCond();
                    if (runningCond) {
                        // The wait is in milliseconds, so an interval of 5 waits up to 5000 ms. An
                        // interval of 0 makes wait(0) block until notified.
                        mWaitObject.wait(mInterval * 1000);
                        runningCond = mWaitObject.getRunningCond();
                    }
                }

            }

            // One more sample is taken once the stop is seen, so the file ends with a reading from
            // the time recording stopped. An interruption skips this sample.
            gatherTemp();

            writeTempMsg(mTempFile);

        } catch (IOException e) {
            GenUtils.printException(e, "Ap Temp file write IOException last reading");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            Log.i("MetricsTowriteThread", "Temp Thread Called");
            // Runs however the loop ended, so the listener is told once per run.
            mMetricsWrittenListener.metricsWritten();
        }
    }

    private void writeTempMsg(DataOutputStream mTempFile) throws IOException {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        TemperatureMessage.startTemperatureMessage(builder);
        TemperatureMessage.addTimeStamp(builder,timeStamp);
        // Readings of zero or below are left out of the table rather than written, so a failed
        // read shows up as an absent field. The time stamp is always written.
        if(apTemp > 0)
            TemperatureMessage.addApTemperature(builder,apTemp);
        if(surfTemp > 0)
            TemperatureMessage.addSurfTemperature(builder,surfTemp);
        int temperatureMessageBuilderEnd = TemperatureMessage.endTemperatureMessage(builder);
        builder.finish(temperatureMessageBuilderEnd);

        GenUtils.writeFBToFile(builder, mTempFile);
    }
}
