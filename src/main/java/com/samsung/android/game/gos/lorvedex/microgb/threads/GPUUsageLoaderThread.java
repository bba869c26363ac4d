/*
 * Loads GPU usage samples from one of three vendor-named files in a directory, each holding
 * length-prefixed FlatBuffers `GPUUsageMessage` records with one usage value and timestamp per
 * record. `run` makes three listener callbacks in order: raw samples, then median and average,
 * then timestamps shifted to a chosen origin. `filePath` and `minAbsTSCharts` are read only inside
 * `run`, so they must be set before `start()`. Without a usable file, the lists stay null and the
 * statistics stay 0.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.GPUUsageMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.GPUUsageLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class GPUUsageLoaderThread extends Thread {

    private String filePath;
    /**
     * These lists stay null until a usage file is actually read.
     */
    private ArrayList<Float> sGpuUsage = null;
    private ArrayList<Long> sGpuUsageTimeStamps = null;
    private ArrayList<Long> sRelativeGpuUsageTimeStamps = null;
    private float sGPUUsageMedian = 0;
    /**
     * `sGPUUsageAvg` defaults to 0 and, like the median, keeps that value when there are no
     * samples.
     */
    private float sGPUUsageAvg;

    /**
     * A negative value (the default -1) makes relative timestamps start from the first sample; any
     * nonnegative value is used as the origin instead.
     */
    private long minAbsTSCharts = -1;

    private GPUUsageLoadedListener gpuUsageLoadedListener;

    public GPUUsageLoaderThread(GPUUsageLoadedListener gpuUsageListener) {
        this.gpuUsageLoadedListener = gpuUsageListener;
    }

    public void setFileName(String filePath) {
        this.filePath = filePath;
    }

    public void setMinAbsTS(long minAbsTS) {
        this.minAbsTSCharts = minAbsTS;
    }

    @Override
    public void run() {
        // Unlike the FPS loader, the statistics and relative steps run even without a file; each
        // checks for null itself, so the listener receives 0 values and null lists.
        if(gpuUsageFileExists(filePath)) {
            readGPUUsage();
        }
        gpuUsageLoadedListener.gpuUsageLoaded(sGpuUsage, sGpuUsageTimeStamps);
        calculateMedianGPUUsage();
        gpuUsageLoadedListener.gpuMedianLoaded(sGPUUsageMedian, sGPUUsageAvg);
        relativeGpuUsageTimeStamps();
        gpuUsageLoadedListener.gpuRelativeTSLoaded(sRelativeGpuUsageTimeStamps);
    }

    private void relativeGpuUsageTimeStamps() {
        if(sGpuUsageTimeStamps != null && !sGpuUsageTimeStamps.isEmpty()) {
            Long firstTS;
            if(minAbsTSCharts >= 0) firstTS = minAbsTSCharts;
            else firstTS = sGpuUsageTimeStamps.get(0);
            sRelativeGpuUsageTimeStamps = new ArrayList<>();
            for (long a : sGpuUsageTimeStamps) {
                sRelativeGpuUsageTimeStamps.add(a - firstTS);
            }
        }
    }

    /**
     * Returns true if any one of the three vendor files exists with nonzero length.
     */
    public static final boolean gpuUsageFileExists(String fileName){
        String usageFileNameQcom = fileName + "/GPUUsageMessage";
        File usageFileQcom = new File(usageFileNameQcom);
        boolean existsAndNotEmptyQcom = usageFileQcom.exists() && usageFileQcom.length() > 0;

        String usageFileNameNv = fileName + "/NvGPUUsageMessage";
        File usageFileNv = new File(usageFileNameNv);
        boolean existsAndNotEmptyNv = usageFileNv.exists() && usageFileNv.length() > 0;

        String usageFileNameMali = fileName + "/MaliGPUUsageMessage";
        File usageFileMali = new File(usageFileNameMali);
        boolean existsAndNotEmptyMali = usageFileMali.exists() && usageFileMali.length() > 0;

        return existsAndNotEmptyQcom || existsAndNotEmptyNv || existsAndNotEmptyMali;
    }

    /**
     * Tries the Nv file first, then the Mali file, and falls back to the `GPUUsageMessage` name
     * without checking it. If both Nv and Mali files are present, only the Nv file is read.
     */
    private String getGpuUsageFileName(String fileName){
        String usageFileNameQcom = fileName + "/GPUUsageMessage";
        String usageFileNameNv = fileName + "/NvGPUUsageMessage";
        String usageFileNameMali = fileName + "/MaliGPUUsageMessage";
        File usageFileNv = new File(usageFileNameNv);
        File usageFileMali = new File(usageFileNameMali);
        boolean existsAndNotEmptyNv = usageFileNv.exists() && usageFileNv.length() > 0;
        boolean existsAndNotEmptyMali = usageFileMali.exists() && usageFileMali.length() > 0;
        if(existsAndNotEmptyNv) {
            return usageFileNameNv;
        }
        else if (existsAndNotEmptyMali) {
            return usageFileNameMali;
        }
        return usageFileNameQcom;
    }

    /**
     * Returns the value computed inside `run`, so it is 0 until the thread has finished that step.
     */
    public Float getGpuUsageMedian() {
        return sGPUUsageMedian;
    }

    /**
     * Takes the upper middle element and a float mean. For example, `[10, 40, 20, 30]` sorts to
     * `[10, 20, 30, 40]`, giving median 30 (index 2) and average 25.
     */
    private void calculateMedianGPUUsage() {
        if(sGpuUsage != null && !sGpuUsage.isEmpty()) {
            float sum = 0.0f;
            float [] myArray = new float[sGpuUsage.size()];
            for (int i = 0; i < sGpuUsage.size(); i++) {
                myArray[i] = sGpuUsage.get(i);
                sum += sGpuUsage.get(i);
            }
            Arrays.sort(myArray);
            sGPUUsageMedian = myArray[myArray.length / 2];
            sGPUUsageAvg = sum / sGpuUsage.size();
        }
    }

    private void readGPUUsage(){
        String usageFileName = this.getGpuUsageFileName(filePath);
        sGpuUsage = new ArrayList<>();
        sGpuUsageTimeStamps = new ArrayList<>();
        try(FileInputStream inputStream = new FileInputStream(usageFileName);
            DataInputStream diStream = new DataInputStream(inputStream)){
            // Uses the same record layout as the FPS file, a 4-byte length then the message bytes,
            // but each record holds exactly one sample. A truncated record is logged and the
            // earlier samples are kept.
            while (diStream.available() != 0){
                int messageSize = diStream.readInt();
                byte[] data = new byte[messageSize];
                diStream.readFully(data);
                ByteBuffer bb = ByteBuffer.wrap(data);
                GPUUsageMessage gpuUsageMessage = GPUUsageMessage.getRootAsGPUUsageMessage(bb);
                if(gpuUsageMessage != null) {
                    sGpuUsage.add(gpuUsageMessage.usage());
                    sGpuUsageTimeStamps.add(gpuUsageMessage.timeStamps());
                }
            }
        } catch (FileNotFoundException e) {
            GenUtils.printException(e, "GpuLoadTh FileNotFound1");
        } catch (IOException e) {
            GenUtils.printException(e, "GpuLoadTh IOException1");
        }
    }
}
