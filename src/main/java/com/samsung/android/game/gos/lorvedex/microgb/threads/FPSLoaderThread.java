/*
 * Reads a file of length-prefixed FlatBuffers `SwapTimeStampsMessage` records from a directory and
 * collects per-frame fps values with their timestamps. It shifts those timestamps to a chosen
 * origin and hands the lists to the listener. Unless `loadOnlyFpsValues` is set, it then computes
 * a median, a percentage-per-value map and a sorted histogram and reports them in a second
 * callback. `run` reads `filePath`, `minAbsTSCharts` and `loadOnlyFpsValues` once, so the setters
 * must be called before `start()`. When no file exists, the value and timestamp lists stay null,
 * and the listener receives those nulls.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.SwapTimeStampsMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.FPSLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class FPSLoaderThread extends Thread {

    private String filePath;
    /**
     * The kernel and reference lists are filled only from messages with a nonzero `fpsSystemTime`,
     * so they line up with each other but not with `sFpsValues`. They start empty rather than
     * null, so the listener gets empty lists when nothing is read.
     */
    private ArrayList<Long> sFpsKernelTimeStamps = new ArrayList<>();
    private ArrayList<Long> sFpsRefTimeStamps = new ArrayList<>();

    private ArrayList<Integer> sFpsValues = null;
    private ArrayList<Long> sFpsTimeStamps = null;
    private ArrayList<Long> sRelativeFpsTimeStamps = null;
    /**
     * Both stay 0 when no data is loaded; `sFPSMedDev` is only ever set to 0.
     */
    private int sFPSmedian = 0;
    private int sFPSMedDev = 0;
    private HashMap<Integer, Double> sFPSDevMap = null;
    private SortedMap<Integer, Integer> sFPSHist;

    private FPSLoadedListener fpsLoadedListener;

    private boolean loadOnlyFpsValues = false;

    /**
     * A negative value (the default -1) makes relative timestamps start from the first loaded
     * timestamp; any nonnegative value is used as the origin instead.
     */
    private long minAbsTSCharts = -1;

    public FPSLoaderThread(FPSLoadedListener fpsListener) {
        this.fpsLoadedListener = fpsListener;
    }

    public void setFileName(String filePath) {
        this.filePath = filePath;
    }

    public void setMinAbsTS(long minAbsTS) {
        this.minAbsTSCharts = minAbsTS;
    }

    public void setLoadOnlyFpsValues(boolean value){
        this.loadOnlyFpsValues = value;
    }

    @Override
    public void run() {
        // The existence result is kept so the later statistics are skipped when nothing was read,
        // while `fpsLoaded` is still called with whatever lists exist.
        boolean fileExists = fpsFileExists(this.filePath);
        if(fileExists) {
            readFPSData();
            relativeFPSTimeStamps();
        }
        fpsLoadedListener.fpsLoaded(sFpsValues, sFpsTimeStamps, sRelativeFpsTimeStamps, sFpsRefTimeStamps, sFpsKernelTimeStamps);
        if (!loadOnlyFpsValues) {
            if(fileExists) {
                calculateMedianFPS();
                calculateDeviationFPS();
                calculateFPSHistogram();
            }
            // Only this second callback is guarded, so an exception thrown by the listener here is
            // logged instead of ending the thread.
            try {
                fpsLoadedListener.fpsMedianAndDeviation(sFPSmedian, sFPSMedDev, sFPSDevMap, sFPSHist);
            } catch (Exception e) {
                GenUtils.printException(e, "FPSLoader Exception1");
            }
        }
    }

    private void calculateFPSHistogram(){
        sFPSHist = computeHistogram(sFpsValues);
    }

    /**
     * A zero-length file counts as absent; the path is built by string concatenation, so a null
     * `fileName` yields `"null/SwapTimeStampsMessage"`.
     */
    public static final boolean fpsFileExists(String fileName){
        String tsFileName = fileName + "/SwapTimeStampsMessage";
        File fpsFile = new File(tsFileName);
        return fpsFile.exists() && fpsFile.length() > 0;
    }

    private void readFPSData(){
        String tsFileName = this.filePath + "/SwapTimeStampsMessage";
        sFpsValues = new ArrayList<>();
        sFpsTimeStamps = new ArrayList<>();
        try (FileInputStream inputStream = new FileInputStream(tsFileName);
             DataInputStream diStream = new DataInputStream(inputStream)){
            // Each record is a 4-byte big-endian length followed by that many message bytes, read
            // until `available()` reports none left. A truncated record makes `readFully` throw
            // `EOFException`, which is logged, and the samples already collected are kept.
            while (diStream.available() != 0){
                int messageSize = diStream.readInt();
                byte[] data = new byte[messageSize];
                diStream.readFully(data);
                ByteBuffer bb = ByteBuffer.wrap(data);
                SwapTimeStampsMessage sbMessage = SwapTimeStampsMessage.getRootAsSwapTimeStampsMessage(bb);
                if(sbMessage != null) {
                    // A message carries a batch of `len()` samples, appended in pairs so
                    // `sFpsTimeStamps` and `sFpsValues` stay index-aligned.
                    for (int i = 0 ; i < sbMessage.len(); i++) {
                        sFpsTimeStamps.add(sbMessage.timeStamps(i));
                        sFpsValues.add(sbMessage.fpsVal(i));
                    }
                    // A zero `fpsSystemTime` means the message carries no kernel/reference
                    // timestamp pair.
                    if (sbMessage.fpsSystemTime() != 0) {
                        sFpsKernelTimeStamps.add(sbMessage.fpsSystemTime());
                        sFpsRefTimeStamps.add(sbMessage.fpsTimeMs());
                    }
                }

            }
        } catch (FileNotFoundException e) {
            GenUtils.printException(e, "FPSLoader File not found exception");
        } catch (IOException e) {
            GenUtils.printException(e, "FPSLoader IOException1");
        }
    }

    /**
     * With the default origin, timestamps `[1000, 1016, 1033]` become `[0, 16, 33]`; with
     * `minAbsTSCharts = 900` they become `[100, 116, 133]`. With no timestamps, the relative list
     * stays null.
     */
    public void relativeFPSTimeStamps() {
        if(sFpsTimeStamps != null && !sFpsTimeStamps.isEmpty()) {
            Long firstTS;
            if(minAbsTSCharts >= 0) firstTS = minAbsTSCharts;
            else firstTS = sFpsTimeStamps.get(0);
            sRelativeFpsTimeStamps = new ArrayList<>();
            for (long a : sFpsTimeStamps) {
                sRelativeFpsTimeStamps.add(a - firstTS);
            }
        }
    }

    /**
     * Sorts a copy and takes the upper middle element without averaging; for example, `[60, 30,
     * 58, 60]` sorts to `[30, 58, 60, 60]`, and index 2 gives 60.
     */
    private void calculateMedianFPS() {
        if(sFpsValues != null && !sFpsValues.isEmpty()) {
            int[] myArray = new int[sFpsValues.size()];
            for (int i = 0; i < sFpsValues.size(); i++) {
                myArray[i] = sFpsValues.get(i);
            }
            Arrays.sort(myArray);
            sFPSmedian = myArray[myArray.length / 2];
        }
    }

    private void calculateDeviationFPS() {
        sFPSDevMap = countOccurences(sFpsValues);
        sFPSMedDev = 0;
    }

    /**
     * `TreeMap` keeps fps keys in ascending order; null or empty input returns null, and that null
     * is passed on as the histogram.
     */
    private SortedMap<Integer, Integer> computeHistogram(List<Integer> array){
        SortedMap<Integer, Integer> countMap = null;
        if(array != null && !array.isEmpty()) {
            countMap = new TreeMap<>();
            for (int i : array) {
                if (countMap.containsKey(i)) {
                    int count = countMap.get(i);
                    count++;
                    countMap.put(i, count);
                } else {
                    countMap.put(i, 1);
                }
            }
        }
        return countMap;
    }

    /**
     * Each element adds `100/size` percent to its value's entry, so `[60, 60, 30, 60]` gives `60
     * -> 75.0` and `30 -> 25.0`. The entries sum to about 100, up to floating-point rounding. Null
     * or empty input returns null.
     */
    public static HashMap<Integer, Double> countOccurences(List<Integer> array) {
        HashMap<Integer, Double> countMap = null;
        if(array != null && !array.isEmpty()) {
            countMap = new HashMap<>();
            double increasePercPerElem = (double) 100 / array.size();
            for (int i : array) {
                if (countMap.containsKey(i)) {
                    double count = countMap.get(i);
                    count += increasePercPerElem;
                    countMap.put(i, count);
                } else {
                    countMap.put(i, increasePercPerElem);
                }
            }
        }
        return countMap;
    }
}
