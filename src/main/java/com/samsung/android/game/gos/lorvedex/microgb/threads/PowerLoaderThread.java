package com.samsung.android.game.gos.lorvedex.microgb.threads;

import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.InstantaneousPowerMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.PowerLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Load power data from power file.
 */
public class PowerLoaderThread extends Thread {
    private String filePath;
    private PowerLoadedListener powerLoadedListener;

    /**
     * Stays 0 when the power file is missing, empty or unreadable, and the listener still receives
     * that value.
     */
    private double mWhConsumed;
    // Constructor for the power loader thread.
    public PowerLoaderThread(PowerLoadedListener listener) {
        powerLoadedListener = listener;
    }

    public void setFileName(String path) { filePath = path; }

    @Override
    public void run() {
        // If power file exists then read data from file. Else return with a 0 value as a yet to be defined default.
        if(powerFileExists(filePath)) {
            readPowerData();
        }
        // either with read value or with default value return control to main thread.
        powerLoadedListener.powerUsageLoaded(mWhConsumed);
    }

    // check if power file exists
    private static boolean powerFileExists(String fileName) {
        String powerFileName = fileName + "/InstPowerMessage";
        File powerFile = new File(powerFileName);
        // An empty file counts as absent, so readPowerData never runs on it.
        return powerFile.exists() && powerFile.length()>0;
    }

    // open file containing power values during the test run. Read one at a time and compute the average to get power usage for test run.
    private void readPowerData() {
        String powerFileName = filePath + "/InstPowerMessage";

        ArrayList<Long> powerTimeStamps = new ArrayList<>();
        float avg = 0;
        ByteBuffer bb;
        try (FileInputStream filein = new FileInputStream(powerFileName); DataInputStream sin = new DataInputStream(filein);) {
            // Records are length-prefixed: a 4-byte big-endian size, then that many flatbuffer
            // bytes, read until available() reports nothing left.
            try {
                while (sin.available() != 0) {
                    InstantaneousPowerMessage instPowerMessage;
                    int size = sin.readInt();
                    byte[] buf = new byte[size];
                    sin.readFully(buf);
                    bb = ByteBuffer.wrap(buf);
                    instPowerMessage = InstantaneousPowerMessage.getRootAsInstantaneousPowerMessage(bb);
                    if (instPowerMessage != null) {
                        float ivalue = instPowerMessage.currentVal();
                        float vvalue = instPowerMessage.voltageVal();
                        float pvalue = ivalue * vvalue;
                        powerTimeStamps.add(instPowerMessage.timeStamp());
                        avg = avg + pvalue;
                    }
                }
            } catch (EOFException e) {
                // A truncated last record ends the reading; the records before it still count.
                GenUtils.printException(e, "PowerLoadThread EOFException");
            }
            if (!powerTimeStamps.isEmpty()) {
                long timePlayedmS;
                long timePlayed;

                double powerUsageAvg;
                // Duration is taken from the first and last records, so records must be in time
                // order with millisecond stamps.
                long lastTimeStamp = powerTimeStamps.get(powerTimeStamps.size() - 1);
                long firstTimeStamp = powerTimeStamps.get(0);
                // Adding 1 ms counts both end stamps, e.g. 1000 to 60999 gives 60000 ms, which is
                // 60 s.
                timePlayedmS = ((lastTimeStamp - firstTimeStamp) + 1);
                // Runs shorter than 500 ms round to 0 s and yield 0 consumption.
                timePlayed = Math.round((float) timePlayedmS / 1000.0f);
                // avg holds a running sum of current × voltage until this division by the sample
                // count.
                powerUsageAvg = avg / powerTimeStamps.size();
                // Average power × seconds ÷ 3600 gives an hourly figure, e.g. 2000 × 60 / 3600 =
                // 33.3.
                mWhConsumed = (timePlayed * powerUsageAvg) / 3600.0;
            }
        } catch (FileNotFoundException fe) {
            GenUtils.printException(fe, "PowerLoadThread FileNotFoundException");
        } catch (IOException ioe) {
            GenUtils.printException(ioe, "PowerLoadThread IOException");
        }
    }
}
