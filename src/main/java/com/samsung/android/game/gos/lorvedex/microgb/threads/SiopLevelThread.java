/*
 * Samples the "sys.siop.level" system property about every ten seconds and writes each reading,
 * with a wall-clock time stamp, as a FlatBuffers SiopMessage to the file SiopLevelMessage under
 * the base directory. The wait object and listener are used by run(), so they are set before
 * start(). Sampling ends when another thread clears the wait object's running condition and
 * notifies it, and the listener is then told once through metricsWritten().
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import com.google.flatbuffers.FlatBufferBuilder;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.SiopMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.IMetricsWrittenListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.WaitObject;
import com.samsung.android.game.gos.selibrary.SeSysProp;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SiopLevelThread extends Thread {

    private WaitObject mWaitObject;
    private IMetricsWrittenListener mMetricsWrittenListener;

    private File mBaseDir;

    public void setMetricsWrittenListener(IMetricsWrittenListener metricsWrittenListener) {
        mMetricsWrittenListener = metricsWrittenListener;
    }


    @Override
    public void run() {
        // FileOutputStream truncates any earlier SiopLevelMessage, so each run starts a fresh
        // file.
        File siopMessageFile = new File(mBaseDir,"SiopLevelMessage");
        boolean runningCond = true;
        try (DataOutputStream siopLevelMessageFile =
                     new DataOutputStream(new FileOutputStream(siopMessageFile))) {
            while (runningCond) {
                String siopLevelString = SeSysProp.getProp("sys.siop.level");
                if(siopLevelString != null) {
                    // The NumberFormatException from a bad value is caught outside the loop, so
                    // one unparsable reading ends all sampling, though the file is still closed
                    // and the listener notified.
                    int siopLevel = Integer.parseInt(siopLevelString.trim());
                    long timeStamp = System.currentTimeMillis();


                    FlatBufferBuilder builder = new FlatBufferBuilder();
                    SiopMessage.startSiopMessage(builder);
                    SiopMessage.addTimeStamp(builder,timeStamp);
                    SiopMessage.addSiop(builder,siopLevel);
                    int siopMessage = SiopMessage.endSiopMessage(builder);
                    builder.finish(siopMessage);

                    GenUtils.writeFBToFile(builder, siopLevelMessageFile);
                }


                // The running condition is read under the wait object's lock both before and after
                // waiting, so a stop signalled during the ten-second wait ends the loop without
                // taking another sample.
                synchronized (mWaitObject) {
                    runningCond = mWaitObject.getRunningCond();
                    if (runningCond) {
                        mWaitObject.wait(10000L);
                        runningCond = mWaitObject.getRunningCond();
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            GenUtils.printException(e, "SiopLevel InterruptedException1");
        } catch (IOException e) {
            GenUtils.printException(e, "SiopLevel IOException1");
        } catch (NumberFormatException e) {
            GenUtils.printException(e, "SiopLevel NumberFormatException");
        } finally {
            // The finally block runs after a stop, an I/O failure or an interruption, so
            // metricsWritten() is called once per run.
            mMetricsWrittenListener.metricsWritten();
        }
    }


    public void setWaitObject(WaitObject waitObject) {
        this.mWaitObject = waitObject;
    }

    public void setBaseDir(File baseDir) {
        mBaseDir = baseDir;
    }

}
