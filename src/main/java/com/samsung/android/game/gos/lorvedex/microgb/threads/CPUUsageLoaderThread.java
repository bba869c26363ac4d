/*
 * Loads recorded CPU usage from two files of length-prefixed binary messages inside one directory
 * and passes the results to a listener, all on this background thread. The directory, the core
 * count and an optional absolute start timestamp must be set before start(), since run() reads
 * them without checks. run() fills one shared CpuUsageData in stages: overall usage, then median
 * and average, then per-core usage, then relative timestamps. It calls a listener method after
 * each stage. A missing or empty file only skips its reading step; all four callbacks still run.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.CpuUsageData;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.CPUCoresUsageMessage;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.CPUUsageMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.CPUUsageLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CPUUsageLoaderThread extends Thread {
    private CPUUsageLoadedListener cpuUsageLoadedListener;
    private CpuUsageData cpuData = new CpuUsageData();

    /**
     * Thread names for the message being parsed; readThreadsName appends to it, and readCPUUsage
     * replaces it with a new list per message so each entry of threadsName is its own list.
     */
    private ArrayList<String> tempThreadsName;
    /**
     * -1 means unset; any value >= 0 replaces the first sample's timestamp as the zero point in
     * relativeCpuUsageTimeStamps.
     */
    private long minAbsTSCharts = -1;
    private String filePath;

    public CPUUsageLoaderThread(CPUUsageLoadedListener cpuUsageListener) {
        cpuUsageLoadedListener = cpuUsageListener;
    }

    /**
     * readCPUCoresUsage creates one series per core from this count, so with zero no per-core
     * values are kept.
     */
    public void setNumCores (int number) {
        cpuData.setNumCores(number);
    }

    public void setFileName(String filePath) {
        this.filePath = filePath;
    }

    public void setMinAbsTS(long minAbsTS) {
        this.minAbsTSCharts = minAbsTS;
    }

    @Override
    public void run() {
        if (cpuUsageFileExists(filePath)) {
            readCPUUsage();
        }
        // The listener gets the shared object here, so the later stages change data it already
        // holds; the later callbacks only signal that another part is filled.
        cpuUsageLoadedListener.cpuUsageLoaded(cpuData);
        calculateMedianCPUUsage();
        cpuUsageLoadedListener.cpuMedianLoaded();

        if (cpuCoresUsageFileExists(filePath)) {
            readCPUCoresUsage();
        }

        cpuUsageLoadedListener.cpuCoresUsageLoaded();
        relativeCpuUsageTimeStamps();
        cpuUsageLoadedListener.cpuRelativeTSLoaded();
    }

    /**
     * Subtracts one base from every timestamp: samples 1000, 1016, 1033 become 0, 16, 33 when
     * minAbsTSCharts is -1, or 100, 116, 133 when it is 900. Without timestamps the relative list
     * is left unset.
     */
    private void relativeCpuUsageTimeStamps() {
        if (cpuData.getCpuUsageTimeStamps() != null && !cpuData.getCpuUsageTimeStamps().isEmpty()) {
            Long firstTS;
            if (minAbsTSCharts >= 0) {
                firstTS = minAbsTSCharts;
            } else {
                firstTS = cpuData.getCpuUsageTimeStamps().get(0);
            }

            ArrayList<Long> relativeTimestamps = new ArrayList<>();
            for (long l : cpuData.getCpuUsageTimeStamps()) {
                relativeTimestamps.add(l - firstTS);
            }
            cpuData.setRelativeCpuUsageTimeStamps(relativeTimestamps);
        }
    }

    /**
     * An existing but zero-length file counts as absent, so run() skips reading it.
     */
    public static final boolean cpuUsageFileExists(String fileName) {
        String usageFileName = fileName + "/CPUUsageMessage";
        File usageFile = new File(usageFileName);

        return usageFile.exists() && usageFile.length() > 0;
    }

    public static final boolean cpuCoresUsageFileExists(String fileName) {
        String usageCoresFileName = fileName + "/CPUCoresUsageMessage";
        File usageCoresFile = new File(usageCoresFileName);

        return usageCoresFile.exists() && usageCoresFile.length() > 0;
    }

    /**
     * The median is the element at length/2 of a sorted copy, which is the upper middle value for
     * an even count: 10, 40, 20, 30 sorts to 10, 20, 30, 40, giving median 30 and average 25. With
     * no samples both stay unset.
     */
    private void calculateMedianCPUUsage() {
        if (cpuData.getCpuUsage() != null && !cpuData.getCpuUsage().isEmpty()) {
            float[] array = new float[cpuData.getCpuUsage().size()];
            float sum = 0f;
            for (int i = 0; i < cpuData.getCpuUsage().size(); i++) {
                array[i] = cpuData.getCpuUsage().get(i);
                sum+= cpuData.getCpuUsage().get(i);
            }

            Arrays.sort(array);
            cpuData.setCpuUsageMedian(array[array.length / 2]);
            cpuData.setCpuUsageAvg(sum / cpuData.getCpuUsage().size());
        }
    }

    /**
     * Each record is a 4-byte big-endian length from readInt followed by that many bytes of a
     * FlatBuffers message, and the loop stops when available() reports 0. A truncated record
     * throws an IOException, but the setters below still run, so the samples parsed before it are
     * kept.
     */
    private void readCPUUsage() {
        String usageFileName = filePath + "/CPUUsageMessage";
        ArrayList<Float> cpuUsage = new ArrayList<>();
        ArrayList<Float> cpuUsageMetrics = new ArrayList<>();
        ArrayList<Float> cpuUsageDaemon = new ArrayList<>();
        ArrayList<Long> cpuUsageTimeStamps = new ArrayList<>();
        ArrayList<ArrayList<String>> threadsName = new ArrayList<>();
        ArrayList<List<Float>> threadsUsage = new ArrayList<>();
        boolean selfMetrics = false;


        int i;

        try (FileInputStream stream = new FileInputStream(usageFileName);
             DataInputStream diStream = new DataInputStream(stream)) {
            CPUUsageMessage cpuUsageMessage;
            int messageSize;

            while (diStream.available() != 0) {
                messageSize = diStream.readInt();
                byte[] rawMessage = new byte[messageSize];
                diStream.readFully(rawMessage);

                cpuUsageMessage = CPUUsageMessage.getRootAsCPUUsageMessage(ByteBuffer.wrap(rawMessage));

                tempThreadsName = new ArrayList<>();
                if (cpuUsageMessage != null) {
                    // Sticky flag: once any message has daemon or metrics usage above zero, it
                    // stays true for the rest of the file.
                    if (selfMetrics || cpuUsageMessage.usageDaemon() > 0 || cpuUsageMessage.usageMetrics() > 0) {
                        selfMetrics = true;
                    } else {
                        selfMetrics = false;
                    }
                    // These four series grow together by one entry per message, so the same index
                    // in each refers to the same sample.
                    cpuUsage.add(cpuUsageMessage.usage());
                    cpuUsageMetrics.add(cpuUsageMessage.usageMetrics());
                    cpuUsageDaemon.add(cpuUsageMessage.usageDaemon());
                    cpuUsageTimeStamps.add(cpuUsageMessage.timeStamp());

                    int threadUsageLength = cpuUsageMessage.threadsUsageLength();
                    List<Float> tempList = new ArrayList<>(threadUsageLength);

                    for (i = 0; i < threadUsageLength; i++) {
                        tempList.add(cpuUsageMessage.threadsUsage(i));
                    }
                    // A message without per-thread usage adds nothing to threadsUsage or
                    // threadsName, so those lists can be shorter than cpuUsage and their indices
                    // need not match the timestamps.
                    if (!tempList.isEmpty()) {
                        threadsUsage.add(tempList);
                        // Only indices 0 to 7 have a name field, so for a message with more than
                        // eight threads the name list is shorter than its usage list.
                        for (i = 0; i < threadUsageLength; i++) {
                            readThreadsName(cpuUsageMessage, i);
                        }
                        threadsName.add(tempThreadsName);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            GenUtils.printException(e, "CPUULoaderTh File Not Found Exception1");
        } catch (IOException e) {
            GenUtils.printException(e, "CPUULoaderTh IOException2");
        }
        cpuData.setCpuUsage(cpuUsage);
        cpuData.setCpuUsageTimeStamps(cpuUsageTimeStamps);
        cpuData.setThreadsName(threadsName);
        cpuData.setThreadsUsage(threadsUsage);
        cpuData.setCpuUsageDaemon(cpuUsageDaemon);
        cpuData.setCpuUsageMetrics(cpuUsageMetrics);
        cpuData.setSelfMetrics(selfMetrics);
    }

    /**
     * Maps an index to one of eight fixed name fields; any other index adds nothing.
     */
    private void readThreadsName(CPUUsageMessage message, int index) {
        switch(index) {
            case 0:
                tempThreadsName.add(message.threadName0());
                break;
            case 1:
                tempThreadsName.add(message.threadName1());
                break;
            case 2:
                tempThreadsName.add(message.threadName2());
                break;
            case 3:
                tempThreadsName.add(message.threadName3());
                break;
            case 4:
                tempThreadsName.add(message.threadName4());
                break;
            case 5:
                tempThreadsName.add(message.threadName5());
                break;
            case 6:
                tempThreadsName.add(message.threadName6());
                break;
            case 7:
                tempThreadsName.add(message.threadName7());
                break;
            default:
                break;
        }
    }

    /**
     * Each core series gets exactly one value per message. Cores beyond what the message reports
     * are padded with 0f, and reported values beyond numCores are dropped: with 4 cores, a message
     * holding 50 and 60 adds 50, 60, 0 and 0.
     */
    private void readCPUCoresUsage() {
        String usageFileName = filePath + "/CPUCoresUsageMessage";
        ArrayList<Float> totalCpuUsage = new ArrayList<>();
        ArrayList<ArrayList<Float>> coresUsage = new ArrayList<>();
        int i;

        for (i = 0; i< cpuData.getNumCores(); i++) {
            coresUsage.add(new ArrayList<Float>());
        }

        try (FileInputStream stream = new FileInputStream(usageFileName);
             DataInputStream diStream = new DataInputStream(stream)) {

            int messageSize;
            CPUCoresUsageMessage cpuCoresUsageMessage;

            while (diStream.available() != 0) {
                messageSize = diStream.readInt();
                byte[] rawMessage = new byte[messageSize];
                diStream.readFully(rawMessage);

                cpuCoresUsageMessage = CPUCoresUsageMessage.getRootAsCPUCoresUsageMessage(ByteBuffer.wrap(rawMessage));
                if (cpuCoresUsageMessage != null) {
                    int coresUsageLen = cpuCoresUsageMessage.coresUsageLength();

                    //Must have constant number of elements in cores usage
                    for (i = 0; i < cpuData.getNumCores(); i++) {
                        if (i < coresUsageLen) {
                            coresUsage.get(i).add(cpuCoresUsageMessage.coresUsage(i));
                        } else {
                            coresUsage.get(i).add(0f);
                        }
                    }
                    totalCpuUsage.add(cpuCoresUsageMessage.cpuUsage());
                }
            }
        } catch (FileNotFoundException e) {
            GenUtils.printException(e, "CPUULoaderTh File Not Found Exception");
        } catch (IOException e) {
            GenUtils.printException(e, "CPUULoaderTh IOException");
        }

        // Also stored after a read error, holding the values read up to the failure.
        cpuData.setCoresUsage(coresUsage);
        cpuData.setTotalCpuUsage(totalCpuUsage);
    }
}
