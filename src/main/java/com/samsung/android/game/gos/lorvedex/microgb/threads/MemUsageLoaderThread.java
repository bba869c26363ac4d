/*
 * Reads length-prefixed FlatBuffers `MemUsageMessage` records from a directory, one record per
 * sample with total, native, dalvik and other usage plus a timestamp. It builds relative
 * timestamps and reports the lists to the listener. It then reports the median and average of the
 * total usage in a second callback. `run` reads `filePath` and `minAbsTSCharts`, so the setters
 * must be called before `start()`.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.MemUsageMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.MemUsageLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class MemUsageLoaderThread extends Thread {

    /**
     * The five value and timestamp lists are index-aligned, with one entry per parsed record.
     */
    private ArrayList<Integer> sMemValues = null;
    private ArrayList<Integer> sNativeMemValues = null;
    private ArrayList<Integer> sDalvikMemValues = null;
    private ArrayList<Integer> sOtherMemValues = null;
    private ArrayList<Long> sMemTimeStamps = null;
    private ArrayList<Long> sMemRelativeTimeStamps = null;

    /**
     * A negative value (the default -1) makes relative timestamps start from the first sample; any
     * nonnegative value is used as the origin instead.
     */
    private long minAbsTSCharts = -1;
    private int sMemUsageMedian = 0;
    private float sMemUsageAvg;

    private String filePath;

    private MemUsageLoadedListener memUsageLoadedListener;

    public MemUsageLoaderThread(MemUsageLoadedListener memUsageLoadedListener){
        this.memUsageLoadedListener = memUsageLoadedListener;
    }

    @Override
    public void run() {
        // Without a non-empty file, all lists stay null; the median step still runs but finds
        // nothing, leaving 0 and an unset average.
        if(memFileExists(this.filePath)) {
            readMemData();
            relativeMemTimeStamps();
        }
        memUsageLoadedListener.memUsageLoaded(sMemValues, sNativeMemValues, sDalvikMemValues, sOtherMemValues, sMemTimeStamps, sMemRelativeTimeStamps);
        calculateMedianMemUsage();
        memUsageLoadedListener.memMedianLoaded(sMemUsageMedian, sMemUsageAvg);
    }

    private void relativeMemTimeStamps() {
        if(sMemTimeStamps != null && !sMemTimeStamps.isEmpty()) {
            Long firstTS;
            if (minAbsTSCharts >= 0) firstTS = minAbsTSCharts;
            else firstTS = sMemTimeStamps.get(0);
            sMemRelativeTimeStamps = new ArrayList<>();
            for (long a : sMemTimeStamps) {
                sMemRelativeTimeStamps.add(a - firstTS);
            }
        }
    }

    /**
     * Only total usage is summarised, taking the upper middle element. For example, `[100, 300,
     * 200]` sorts to give median 200 (index 1) and average 200.0.
     */
    private void calculateMedianMemUsage() {
        if(sMemValues != null && !sMemValues.isEmpty()) {
            float sum = 0.0f;
            int [] myArray = new int[sMemValues.size()];
            for (int i = 0; i < sMemValues.size(); i++) {
                myArray[i] = sMemValues.get(i);
                sum += sMemValues.get(i);
            }
            Arrays.sort(myArray);
            sMemUsageMedian = myArray[myArray.length / 2];

            sMemUsageAvg = sum / sMemValues.size();
        }
    }

    /**
     * Public, and it replaces every list, so calling it again discards earlier data, including
     * relative timestamps.
     */
    public void readMemData(){
        String memFileName = this.filePath + "/MemUsageMessage";
        sMemValues = new ArrayList<>();
        sNativeMemValues = new ArrayList<>();
        sDalvikMemValues = new ArrayList<>();
        sOtherMemValues = new ArrayList<>();
        sMemTimeStamps = new ArrayList<>();
        // Created empty here so the relative list is non-null even when the file holds no parsable
        // records.
        sMemRelativeTimeStamps = new ArrayList<>();
        try(FileInputStream inputStream = new FileInputStream(memFileName);
            DataInputStream diStream = new DataInputStream(inputStream)){
            // Each record is a 4-byte length followed by the message bytes; a truncated record
            // throws `EOFException`, which is logged, and earlier samples are kept.
            while (diStream.available() != 0){
                int messageSize = diStream.readInt();
                byte[] data = new byte[messageSize];
                diStream.readFully(data);
                ByteBuffer bb = ByteBuffer.wrap(data);
                MemUsageMessage memUsageMessage = MemUsageMessage.getRootAsMemUsageMessage(bb);
                if(memUsageMessage != null) {
                    // All five lists gain one entry from the same message, which keeps them
                    // aligned with `sMemTimeStamps`.
                    sMemValues.add((int) memUsageMessage.totalUsage());
                    sNativeMemValues.add((int) memUsageMessage.nativeUsage());
                    sDalvikMemValues.add((int) memUsageMessage.dalvikUsage());
                    sOtherMemValues.add((int) memUsageMessage.otherUsage());
                    sMemTimeStamps.add(memUsageMessage.timeStamp());
                }
            }
        } catch (FileNotFoundException e) {
            GenUtils.printException(e, "MemLoadTh File not found exception");
        } catch (IOException e) {
            GenUtils.printException(e, "MemLoadTh IOException");
        }
    }

    /**
     * A zero-length file counts as absent, matching the check used by the other loaders.
     */
    public static final boolean memFileExists(String fileName){
        String memFileName = fileName + "/MemUsageMessage";
        File memFile = new File(memFileName);
        return memFile.exists() && memFile.length() > 0;
    }

    public void setFileName(String filePath) {
        this.filePath = filePath;
    }

    public void setMinAbsTS(long minAbsTS) {
        this.minAbsTSCharts = minAbsTS;
    }
}
