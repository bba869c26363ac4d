/*
 * Samples the CPU max frequency limit and the GPU max clock from sysfs about every 10 s. Each pair
 * is appended with a wall-clock timestamp as a MiscSysMessage flatbuffer record to
 * MiscSysfsMessage in the base directory. Sampling stops when the shared WaitObject's running
 * condition turns false, or on the first interrupt, IO error or unparsable value. The finally
 * block notifies the listener on each of these exits. run uses every field set by the setters, so
 * they need to be set before start().
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import android.content.Context;
import android.util.Log;

import com.google.flatbuffers.FlatBufferBuilder;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.MiscSysMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.IMetricsWrittenListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.WaitObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MiscSysfsThread extends Thread {

    private File mBaseDir;
    private WaitObject mWaitObject;
    private IMetricsWrittenListener mMetricsWrittenListener;
    private Context mContext;

    public void setMetricsWrittenListener(IMetricsWrittenListener listener){
        mMetricsWrittenListener = listener;
    }

    public void setContext(Context context){
        mContext =context;
    }

    public void run(){

        boolean run = true;
        File miscSysPath = new File(mBaseDir,"MiscSysfsMessage");
        try(DataOutputStream mData =new DataOutputStream(new FileOutputStream(miscSysPath))){

            while(run){
                FlatBufferBuilder builder = new FlatBufferBuilder();
                // Wall-clock milliseconds since the epoch, unlike the monotonic timestamps in
                // MemUsageThread.
                long timeStamp = System.currentTimeMillis();
                String cpuMax = GenUtils.readFile(mContext,"/sys/power/cpufreq_max_limit");
                String gpuMax = GenUtils.readFile(mContext,"/sys/kernel/gpu/gpu_max_clock");
                // A file that reads as null is recorded as 0, while text that is not a plain
                // integer after trimming throws NumberFormatException, which ends the whole loop.
                int cpuMaxFreq = (cpuMax!=null)? Integer.parseInt(cpuMax.trim()) : 0;
                int gpuMaxClock = (gpuMax!=null)? Integer.parseInt(gpuMax.trim()) : 0;
                MiscSysMessage.startMiscSysMessage(builder);
                MiscSysMessage.addTimeStamp(builder,timeStamp);
                MiscSysMessage.addCpuMaxFreq(builder,cpuMaxFreq);
                MiscSysMessage.addGpuMaxClock(builder,gpuMaxClock);
                int miscSysMsg = MiscSysMessage.endMiscSysMessage(builder);
                builder.finish(miscSysMsg);
                GenUtils.writeFBToFile(builder,mData);
                synchronized (mWaitObject) {
                    run = mWaitObject.getRunningCond();
                    if(run) {
                        // 5 * 2000 = 10000 ms, and a notify on the WaitObject cuts the wait short.
                        mWaitObject.wait(5 * 2000);
                        run = mWaitObject.getRunningCond();
                    }
                }

            }

        }catch(InterruptedException e){
            GenUtils.printException(e,"MiscSys InterruptedException1");
            Thread.currentThread().interrupt();
        }catch(IOException io){
            GenUtils.printException(io,"MiscSys IOException1");
        }catch (NumberFormatException nfe){
            GenUtils.printException(nfe,"MiscSy Numberformatexception");
        }finally {
            // Runs on a normal stop and after each caught exception.
            mMetricsWrittenListener.metricsWritten();
            Log.i("MetricsTowriteThread","MiscSys Called" );
        }
    }


    public void setWaitObject(WaitObject waitObject) {
        mWaitObject = waitObject;
    }

    public void setBaseDir(File baseDir) {
        this.mBaseDir = baseDir;
    }
}
